/*
 * Holds the settings and contents of one test task: identifiers, name, file and report paths,
 * execution type, time, order, repeat count and interval, item count, result type, zip log path,
 * and heartbeat count and interval. Task items are kept in two lists, one of TaskItem and one of
 * the slimmer TaskItemV3. Sequence settings sit in a list of SequenceInfo objects, and each
 * SequenceInfo holds CaseList entries. The lists and the priority flag are public fields, so code
 * can replace them directly as well as through the accessors. Which lists exist after construction
 * depends on which constructor was used.
 */
package com.chinamobile.ots.engine.auto.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 任务对象类
 * 
 * 
 */
public class TaskObject {

	/**
	 * 执行ID
	 */
	private int excuteid;
	/**
	 * 保存控制臂输出最终结果路径
	 */
	private String reportPath;
	/**
	 * 任务名称
	 */
	private String taskname;
	/**
	 * 文件路径
	 */
	private String filePath;
	/**
	 * 执行类型
	 */
	private int exectype;
	
	/**
	 * Execution time is a plain long; no unit or clock source is fixed here.
	 */
	private long exectime;
	
	/**
	 * 执行序号
	 */
	private int execorder;
	
	/**
	 * 循环次数
	 */
	private int repeattimes;
	
	/**
	 * 循环间隔
	 */
	private int interval;
	/**
	 * 执行任务项个数
	 */
	private int taskitemnum;
	/**
	 * 引擎执行ID，用于识别哪台设备
	 */
	private int executeID;


	/**
	 * 任务项列表
	 */
	public List<TaskItem> taskItemList;
	/**
	 * 新版tasks.xml使用的任务项列表
	 */
	public List<TaskItemV3> taskItemListV3;
	
	/**
	 * 任务ID
	 */
	private long taskID;
	
	/**
	 * 结果类型
	 */
	private int resultType;
	
	/**
	 * 界面临时测试用例生成的zip文件夹,默认为空
	 */
	private String zipLogPath;
	
	/**
	 * 引擎心跳次数
	 */
	private int heartbeat;
	
	/**
	 * 引擎心跳间隔
	 */
	private int heartbeatInterval;
	
	public int getHeartbeat() {
		return heartbeat;
	}
	public void setHeartbeat(int heartbeat) {
		this.heartbeat = heartbeat;
	}
	public int getHeartbeatInterval() {
		return heartbeatInterval;
	}
	public void setHeartbeatInterval(int heartbeatInterval) {
		this.heartbeatInterval = heartbeatInterval;
	}
	/**
	 * 任务项列表
	 */
	public class TaskItem{
		/**
		 * TaskItem is a non-static inner class, so it is created from an existing task, as in
		 * task.new TaskItem(). Its fields are public and are written directly.
		 */
		public String taskitemfile;//任务项文件
		public String taskitemname;//任务名称
		public String scriptitem;//脚本名称
		public File scriptFile;//脚本文件
		public String taskItemScriptPath;
		public String taskItemParamPath;
		public String taskItemOutputPath;
		/**
		 * This taskID is separate from the enclosing task's taskID; nothing here copies one into
		 * the other.
		 */
		public long taskID;
		public int taskItemid;
		
		
	}
	
	/**
	 * Item type for the newer task file layout, with only a name, a script name and a script file.
	 * Like TaskItem, it needs an enclosing TaskObject instance.
	 */
	public class TaskItemV3{
		public String taskitemname;//任务名称
		public String scriptitem;//脚本名称
		public File scriptFile;//脚本文件		
	}

	/**
	 * Only this constructor creates the two item lists, as empty ArrayLists; sequenceinfo stays
	 * null here as well.
	 */
	public TaskObject() {
		taskItemList = new ArrayList<>();
		taskItemListV3 = new ArrayList<>();
	} 
	
	/**
	 * @param excuteid
	 * @param taskId
	 * @param executeID
	 */
	public TaskObject(int excuteid, int taskId,int executeID) {
		// This constructor leaves taskItemList and taskItemListV3 null, so getTaskItemList returns
		// null until a list is set. The int taskId is widened to long when stored.
		this.excuteid = excuteid;
		this.taskID = taskId;
		this.executeID = executeID;
	}
	public int getExcuteid() {
		return excuteid;
	}
	public int getExecorder() {
		return execorder;
	}
	public long getExectime() {
		return exectime;
	}
	public int getExectype() {
		return exectype;
	}
	public int getExecuteID() {
		return executeID;
	}
	public String getFilePath() {
		return filePath;
	}
	public int getInterval() {
		return interval;
	}
	public int getRepeattimes() {
		return repeattimes;
	}
	
	
	
	public String getReportPath() {
		return reportPath;
	}
	public int getResultType() {
		return resultType;
	}
	public long getTaskID() {
		return taskID;
	}
	/**
	 * Returns the list object itself, so adding or removing items through it changes this task.
	 */
	public List<TaskItem> getTaskItemList() {
		return taskItemList;
	}
	public int getTaskitemnum() {
		return taskitemnum;
	}
	public String getTaskname() {
		return taskname;
	}
	
	public String getZipLogPath() {
		return zipLogPath;
	}
	public void setExcuteid(int excuteid) {
		this.excuteid = excuteid;
	}
	public void setExecorder(int execorder) {
		this.execorder = execorder;
	}
	public void setExectime(long exectime) {
		this.exectime = exectime;
	}
	public void setExectype(int exectype) {
		this.exectype = exectype;
	}

	public void setExecuteID(int executeID) {
		this.executeID = executeID;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public void setInterval(int interval) {
		this.interval = interval;
	}
	
	public void setRepeattimes(int repeattimes) {
		this.repeattimes = repeattimes;
	}
	public void setReportPath(String reportPath) {
		this.reportPath = reportPath;
	}
	public void setResultType(int resultType) {
		this.resultType = resultType;
	}
	/**
	 * Takes a boxed Long that is unboxed on assignment, so passing null throws
	 * NullPointerException.
	 */
	public void setTaskID(Long taskID) {
		this.taskID = taskID;
	}
	public void setTaskItemList(List<TaskItem> taskItemList) {
		this.taskItemList = taskItemList;
	}
	public void setTaskitemnum(int taskitemnum) {
		this.taskitemnum = taskitemnum;
	}
	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public void setZipLogPath(String zipLogPath) {
		this.zipLogPath = zipLogPath;
	}

	public void setTaskItemListV3(List<TaskItemV3> taskItemListV3) {
		this.taskItemListV3 = taskItemListV3;
	}

	public List<TaskItemV3> getTaskItemListV3() {
		return taskItemListV3;
	}

	/**
	 * Public flag that defaults to false; it can be written directly as well as through
	 * setPriority.
	 */
	public boolean priority;
	public boolean isPriority() {
		return priority;
	}

	public void setPriority(boolean priority) {
		this.priority = priority;
	}
	/**
	 * Describes one sequence of cases: amount, execution mode, time, order, preceding case number
	 * and pre-wait, all kept as unparsed strings, plus its case list. As an inner class, it needs
	 * an enclosing TaskObject instance.
	 */
	public  class SequenceInfo {
		private  String caseamount;
		private  String executemode;
		private  String executetime;
		private  String order;
		private  String precaseNo;
		private  String prewait;

		public SequenceInfo(){
			
		}

		/**
		 * Stores the given caselist reference as passed, so later changes to that list show
		 * through getCaselist.
		 */
		public SequenceInfo(String caseamount,String executemode,String executetime,String order,String precaseNo,String prewait, ArrayList<CaseList> caselist){
			this.caseamount = caseamount;
			this.executemode = executemode;
			this.executetime = executetime;
			this.order = order;
			this.precaseNo = precaseNo;
			this.prewait = prewait;
			this.caselist = caselist;
		}
		public  String getCaseamount() {
			return caseamount;
		}
		public  void setCaseamount(String caseamount) {
			this.caseamount = caseamount;
		}
		public  String getExecutemode() {
			return executemode;
		}
		public  void setExecutemode(String executemode) {
			this.executemode = executemode;
		}
		public  String getExecutetime() {
			return executetime;
		}
		public  void setExecutetime(String executetime) {
			this.executetime = executetime;
		}
		public  String getOrder() {
			return order;
		}
		public  void setOrder(String order) {
			this.order = order;
		}
		public  String getPrecaseNo() {
			return precaseNo;
		}
		public  void setPrecaseNo(String precaseNo) {
			this.precaseNo = precaseNo;
		}
		public  String getPrewait() {
			return prewait;
		}
		public  void setPrewait(String prewait) {
			this.prewait = prewait;
		}
		
		
		public ArrayList<CaseList> getCaselist() {
			return caselist;
		}
		public void setCaselist(ArrayList<CaseList> caselist) {
			this.caselist = caselist;
		}

		private  ArrayList<CaseList> caselist;
		
		
		/**
		 * Wraps one select string for a case entry. As an inner class of SequenceInfo, it is
		 * created from a SequenceInfo instance.
		 */
		public class CaseList {
			private String select;

			public CaseList(String select) {
				this.select = select;
			}

			public String getSelect() {
				return select;
			}

			public void setSelect(String select) {
				this.select = select;
			}
		}
	}
	 /**
	  * Neither constructor initializes this list, so it stays null until setSequenceinfo is called
	  * or the field is assigned directly.
	  */
	 public ArrayList<SequenceInfo> sequenceinfo;

	public ArrayList<SequenceInfo> getSequenceinfo() {
		return sequenceinfo;
	}
	public void setSequenceinfo(ArrayList<SequenceInfo> sequenceinfo) {
		this.sequenceinfo = sequenceinfo;
	}
}
