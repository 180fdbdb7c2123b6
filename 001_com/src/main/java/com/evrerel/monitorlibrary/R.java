package com.evrerel.monitorlibrary;

/**
 * 自动生成的R.java，不需要修改
 */
public final class R
{
	public static final class dimen
	{
		public static final int activity_horizontal_margin = 2131099648;
		public static final int activity_vertical_margin = 2131099649;
	}

	public static final class drawable
	{
		public static final int ic_launcher = 2130837573;
		public static final int ots_notification_normal = 2130837594;
	}

	public static final class id
	{
		public static final int content_tv = 2131493282;
		public static final int logo_icon = 2131493281;
		public static final int text1 = 2131492878;
	}

	public static final class layout
	{
		public static final int activity_main = 2130903042;
		public static final int toast_layout = 2130903119;
	}

	public static final class string
	{
		public static final int action_settings = 2131165185;
		public static final int app_name = 2131165184;
		public static final int hello_world = 2131165186;
		public static final int latitude = 2131165188;
		public static final int longitude = 2131165187;
	}

	public static final class style
	{
		/** Base application theme. */
		public static final int AppBaseTheme = 2131230720;
		/**  Application theme.  */
		public static final int AppTheme = 2131230721;
	}
}
