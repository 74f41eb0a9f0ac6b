package com.pelveren.open.android.assistlink.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * ADSEClient 的公开错误码定义。
 */
@IntDef(value = {
    // 客户端相关错误码
    Error.NOT_INITIALIZED
    , Error.NOT_PREPARED
    , Error.ILLEGAL_PARAM
    // 环境相关错误码
    , Error.NO_PERMISSION
    , Error.BLE_NOT_SUPPORT
    , Error.BLE_DISABLED
    , Error.WIFI_DISABLED
    , Error.LOCATION_DISABLED
    , Error.NO_AVAILABLE_BLE
    , Error.NO_AVAILABLE_WIFI
    // 通信相关错误码
    , Error.BLE_CONNECT_FAILED
    , Error.BLE_IO_FAILED
    , Error.WIFI_CONNECT_FAILED
    // 其他错误码
    , Error.OPERATION_CANCELED
    , Error.INTERNAL_ERR
})
@Retention(RetentionPolicy.SOURCE)
public @interface Error {

    // 初始化相关错误码

    // 未初始化
    int NOT_INITIALIZED = -1;
    // 未准备好
    int NOT_PREPARED = -2;
    // 参数不合法
    int ILLEGAL_PARAM = -3;

    // 缺少权限
    int NO_PERMISSION = -4;
    // 系统不支持 BLE
    int BLE_NOT_SUPPORT = -5;
    // BLE 没有打开，或者 BLE 状态发生了变化
    int BLE_DISABLED = -6;
    // 网络没有打开
    int WIFI_DISABLED = -8;
    // 网络定位没有打开
    int LOCATION_DISABLED = -7;
    // 找不到可用的 BLE
    int NO_AVAILABLE_BLE = -9;
    // 找不到可用的 WIFI
    int NO_AVAILABLE_WIFI = -12;

    // 连接 BLE 超时，或者连接 BLE 失败
    int BLE_CONNECT_FAILED = -10;
    // BLE IO 异常（ GATT 失败）
    int BLE_IO_FAILED = -11;
    // 连 Wi-Fi 失败
    int WIFI_CONNECT_FAILED = -13;

    // 接口调用被取消了
    int OPERATION_CANCELED = -14;
    // 内部错误
    int INTERNAL_ERR = -15;
}
