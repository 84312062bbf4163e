package com.ralratra.common;

/**
 * 设置一个自定义的动作
 * 
 * @param <T>
 */
public interface Action<T> {
	/**
	 * 执行动作
	 * @param data
	 */
	void action(T data);
}
