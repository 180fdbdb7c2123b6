package com.evrerel.monitorlibrary.util.handler;

/**
 * 自定义的交互接口，用于Handler 任务的执行<br>
 * 耗时的操作实现该接口 </br> 处理完之后可以 通过 return 返回</br>
 * 
 */

public interface OnHandlerWorking {
	/**
	 * 接口的使用要小心，接口使用之后需要及时释放 <br>
	 * 
	 * @param params
	 *            传递的参数 <br>
	 * @return 执行结果<br>
	 */
	public Object handlerWorking(Object[] params);
}
