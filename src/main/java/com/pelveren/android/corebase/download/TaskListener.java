package com.pelveren.android.corebase.download;

/**
 * Task监听类
 */

public interface TaskListener {
  /**
   * targe目标文件，已存在回调函数
   * @param target 目标路径
   */
  void onTargetExist(final String target);
  /**
   * 任务执行中
   * @param current 已下载的字节数
   * @param total   文件总字节数
   */
  void onProgress(long current, long total);

  /**
   * 任务开始执行
   */
  void onStart();

  /**
   * 任务暂停
   */
  void onPause();

  /**
   * 任务取消
   */
  void onCancel();

  /**
   * 任务执行成功
   */
  void onSuccess();

  /**
   * 任务执行失败
   */
  void onFailure(final Throwable error);
}
