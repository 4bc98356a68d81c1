package com.zenlanor.mrd.resupdate;

/**
 * 后台运行线程循环调用接口
 */
public interface BackgroundRunning {

	/**
	 * 主逻辑循环处理后台运行
	 */
	void running();
}
