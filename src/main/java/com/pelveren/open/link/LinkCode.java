/*
 * Groups the integer codes used over a device link into nested constant interfaces, one per kind
 * of value: operation errors, device result states, setting commands with their types and groups,
 * work modes, notifications, storage, battery, file copy, folders, software components, capability
 * bits and connection state. Every member is a plain int, and the same number recurs across groups
 * (0 is LINK_ERR_OK, LINK_STATE_OK, LINK_WORKMODE_PLAYBACK and LINK_STORAGE_INTERNAL), so a value
 * has meaning only with the group it is read against. There are no methods; callers compare or
 * switch on these constants.
 */
package com.pelveren.open.link;

/**
 * Fields declared in an interface are implicitly public static final and nested interfaces are
 * implicitly static, so each code is a compile-time constant that can serve as a switch case
 * label; two constants with the same value in one switch would not build.
 */
public interface LinkCode {

    /**
     * Error codes are positive and split into blocks of one hundred from 10000 up, with the block
     * giving the category; integer division finds it, e.g. 10303 / 100 = 103, the network block
     * 10300–10399.
     */
    interface ErrorCode {
        int LINK_ERR_OK = 0;
        /**
         * 9999 sits below every block, so dividing it by 100 gives 99 and matches no category.
         */
        int LINK_ERR_UNDEFINE = 9999;

        /**
         * Parameter error is alone in block 100, just ahead of the file block that starts at
         * 10001.
         */
        int LINK_ERR_PARAM_ERROR = 10000;
        // 文件错误 (10001~10099)
        int LINK_ERR_FILE_OPEN_FAILED = 10001;
        int LINK_ERR_FILE_READ_FAILED = 10002;
        int LINK_ERR_FILE_WRITE_FAILED = 10003;
        // 内存错误 (10100~10199)
        int LINK_ERR_NO_MEMORY = 10100;
        // 线程错误 (10200~10299)
        int LINK_ERR_THREAD = 10200;
        // 网络错误 (10300~10399)
        int LINK_ERR_NET_MISS = 10300;
        int LINK_ERR_NET_BUSY = 10301;
        int LINK_ERR_NET_CANCEL = 10302;
        int LINK_ERR_NET_TIMEOUT = 10303;
        int LINK_ERR_NET_OTHER = 10304;
        // 协议解析错误 (10400~10499)
        int LINK_ERR_PARSE_XML = 10400;
        int LINK_ERR_PARSE_FIELD_MISS = 10401;
        int LINK_ERR_PARSE_ERR_CONTENT = 10402;
        // 未初始化 (10500~10599)
        int LINK_ERR_NOT_INIT = 10500;
        // 鉴权错误 (10600~10699)
        int LINK_ERR_AUTH_FAIL = 10600;
        int LINK_ERR_AUTH_NO_PERMIT = 10601;
        int LINK_ERR_AUTH_NO_TIMES = 10602;
        // 连接错误 (10700~10799)
        int LINK_ERR_NOT_CONNECT = 10700;
        // 协议错误 (10800~10899)
        int LINK_ERR_PROTOCOL_INTERNAL_MISS = 10800;
        int LINK_ERR_PROTOCOL_UNKNOWN = 10801;
        int LINK_ERR_PROTOCOL_NOT_ADAPT = 10802;
        int LINK_ERR_PROTOCOL_UNEXPECTED_CALL = 10803;
        int LINK_ERR_PROTOCOL_DEVICE_NOT_ADAPT = 10804;
        int LINK_ERR_PROTOCOL_NO_PERMIT = 10805;
        // 缓存错误 (10900~10999)
        int LINK_ERR_CACHE_MENU_MISS = 10900;
        int LINK_ERR_CACHE_MENU_EXIST = 10901;
        int LINK_ERR_CACHE_FILE_MISS = 10902;
        int LINK_ERR_MENU_UPGRADE = 10903;
        int LINK_ERR_MENU_DISABLED = 10904;
    }

    // 设备接口结果状态码
    interface StateCode {
        /**
         * Unlike ErrorCode, success here is 0 and every failure is negative, so value < 0
         * separates failures; -1 to -21 are consecutive and the unknown state sits apart at -99.
         */
        int LINK_STATE_UNDEFINE = -99; // 未知错误
        int LINK_STATE_OK = 0;  // 操作成功
        int LINK_STATE_FILE_NOT_EXIST = -1; // 文件不存在
        int LINK_STATE_FILE_NO_EXIF = -2; // 不能读取exif信息
        int LINK_STATE_FILE_READ_ONLY = -3; // 文件只读
        int LINK_STATE_FILE_ERROR = -4; // 文件错误
        int LINK_STATE_FILE_DELETE_FAIL = -5; // 文件删除失败
        int LINK_STATE_FILE_WR_ERROR = -6; // 文件读写错误
        int LINK_STATE_STORAGE_NONE = -7; // 存储卡不存在
        int LINK_STATE_STORAGE_ERROR = -8; // 存储卡错误
        int LINK_STATE_STORAGE_FULL = -9; // 存储卡已满
        int LINK_STATE_STORAGE_SLOW = -10; // 存储卡速度太慢
        int LINK_STATE_FW_READ_ERROR = -11; // 升级过程中读数据错误
        int LINK_STATE_FW_WRITE_ERROR = -12; // 升级过程中写数据错误
        int LINK_STATE_FW_STORAGE_ERROR = -13; // 升级容量不足
        int LINK_STATE_FW_UPGRADE_ERROR = -14; // 升级失败
        int LINK_STATE_NO_MEMORY = -15; // 内存不足
        int LINK_STATE_PARAM_ERROR = -16; // 参数错误
        int LINK_STATE_BATTERY_LOW = -17; // 电量过低不能进行操作
        int LINK_STATE_ILLEGAL_STATE = -18; // 非法状态，不能执行
        int LINK_STATE_EXECUTE_FAIL = -19; // 未能成功执行
        int LINK_STATE_UNKNOWN_PROTOCOL = -20; // 未知协议，或不支持的协议
        int LINK_STATE_ACCESS_REFUSED = -21; // 拒绝访问
    }

    // 设置命令
    interface Command {
        /**
         * Commands are numbered in thousand blocks by area, recording 1000s, photo 2000s, image
         * 3000s and system 4000s, with 0 for an unknown command.
         */
        int LINK_CMD_UNDEFINE = 0; // 未知命令
        // 录像（1000~1999）
        int LINK_CMD_PRE_RECORDING = 1000; // 预录
        int LINK_CMD_VIDEO_LOOP_REC = 1001; // 循环录像
        int LINK_CMD_VIDEO_RESOLUTION = 1002; // 录像分辨率
        int LINK_CMD_AUTO_VIDEO_REC = 1003; // 自动录像
        int LINK_CMD_MOTION_DETECT = 1004; // 移动侦测录像
        int LINK_CMD_PARKING_GUARD = 1005; // 停车监控
        int LINK_CMD_GSENSOR_SENSITIVITY = 1006; // 重力感应(g-sensor)
        int LINK_CMD_MIC = 1007; // 麦克风
        int LINK_CMD_HDR = 1008; // HDR/WDR
        int LINK_CMD_PIP_SINGLE_LENS = 1009; // 画中画（单镜头）
        int LINK_CMD_VIDEO_COLOR = 1010; // 录像颜色
        int LINK_CMD_ZOOM_INOUT = 1011; // 数码变焦
        int LINK_CMD_IR_LED = 1012; // 红外灯
        int LINK_CMD_DATE_LOGO = 1013; // 录像日期标签
        int LINK_CMD_PIP_MULTIPLE_LENS = 1014; // 画中画（多镜头）
        int LINK_CMD_SLOW_MOTION_REC = 1015; // 慢动作录像
        int LINK_CMD_TIMELAPSE_REC = 1016; // 延时摄影录像
        int LINK_CMD_TIMELAPSE_REC_FPS = 1017; // 延时摄影FPS录像
        int LINK_CMD_TIMELAPSE_REC_DURATION = 1018; // 延时摄影录像时长
        int LINK_CMD_WDR = 1019; // WDR
        int LINK_CMD_VIDEO_CODEC_TYPE = 1020; // 编码类型（H264/H265）
        int LINK_CMD_FLIP = 1021; // 图像翻转
        int LINK_CMD_MIRROR = 1022; // 图像镜像
        int LINK_CMD_LDC = 1023; // LDC
        int LINK_CMD_DIS = 1024; // image stabilization
        int LINK_CMD_MOVIE_FORMAT = 1025; // 视频编码格式
        int LINK_CMD_ADAS = 1026;
        int LINK_CMD_VIDEO_SHARPNESS = 1027; // 锐度
        int LINK_CMD_VIDEO_ISO = 1028; // ISO
        int LINK_CMD_VIDEO_WHITE_BALANCE = 1029; // 白平衡
        int LINK_CMD_VIDEO_EV = 1030; // 曝光
        // 拍照（2000~2999）
        int LINK_CMD_PHOTO_RESOLUTION = 2000; // 拍照分辨率
        int LINK_CMD_TIMER_PHOTO = 2001; // 自拍定时拍照
        int LINK_CMD_BURST = 2002; // 连拍
        int LINK_CMD_PHOTO_QUALITY = 2003; // 拍照质量
        int LINK_CMD_PHOTO_COLOR = 2004; // 拍照颜色
        int LINK_CMD_PHOTO_DATE_STAMP = 2005; // 拍照日期水印
        int LINK_CMD_METERING = 2006; // 拍摄测光
        int LINK_CMD_PHOTO_LIVEPHOTO = 2007; // 拍摄LivePhoto
        // 图像（3000~3999）
        int LINK_CMD_WHITE_BALANCE = 3001; // 白平衡
        int LINK_CMD_SHARPNESS = 3002; // 锐度
        int LINK_CMD_ISO = 3003; // ISO
        /**
         * Values do not follow declaration order: EV is 3000 though declared after 3003, so read
         * the number and not the position.
         */
        int LINK_CMD_EV = 3000; // 曝光
        // 系统（4000~4999）
        int LINK_CMD_BRIGHTNESS = 4000; // 屏幕亮度
        int LINK_CMD_VOLUME = 4001; // 音量
        /**
         * TV_FORMAT 4003 is declared before AI_BRAIN 4002, and WIFI_BAND 4022 before
         * DELAY_POWER_OFF 4021, another case where order in the source differs from numeric order.
         */
        int LINK_CMD_TV_FORMAT = 4003; // 电视制式
        int LINK_CMD_AI_BRAIN = 4002; // AI盒子蓝牙
        int LINK_CMD_KEY_TONE = 4004; // 按键音
        int LINK_CMD_LANGUAGE = 4005; // 语言
        int LINK_CMD_GPS_SPEED_UNIT = 4006;   // GPS速度单位
        int LINK_CMD_FLICKER = 4007;
        int LINK_CMD_GYROSCOPE = 4008;  // 陀螺仪
        int LINK_CMD_INTERNAL_STORAGE_SPACE = 4009; // 内部存储空间使用情况
        int LINK_CMD_EXTERNAL_STORAGE_SPACE = 4010; // 外部存储空间使用情况
        int LINK_CMD_FORMAT_INTERNAL_STORAGE = 4011; // 格式化内部存储
        int LINK_CMD_FORMAT_EXTERNAL_STORAGE = 4012; // 格式化外部存储
        int LINK_CMD_BLE_FREE_CONNECT = 4013; // 直接连接蓝牙
        int LINK_CMD_WIFI_SSID = 4014; // wifi名称
        int LINK_CMD_WIFI_PASSWORD = 4015; // wifi密码
        int LINK_CMD_BOOT_SOUND = 4016; // 开机音
        int LINK_CMD_SCREEN_OFF_DELAY = 4017; // 休眠延迟
        int LINK_CMD_POWER_OFF = 4018; // 待机时间
        int LINK_CMD_USB_MODE = 4019; // USB
        int LINK_CMD_WIFI_BAND = 4022; // wifi频段
        int LINK_CMD_DELAY_POWER_OFF = 4021; // 延迟关机
        int LINK_CMD_SYSTEM_RESET = 4023; // 系统恢复出厂设置
        int LINK_CMD_VERSION = 4024;
        int LINK_CMD_PIR_INTERVAL = 4025;
        int LINK_CMD_PIR_MONITORING_PERIOD = 4026;
        int LINK_CMD_PIR_MONITORING_PERIOD_TIME = 4027;
        int LINK_CMD_HUNTING_MODE = 4028;
        int LINK_CMD_EDOG_SOUND = 4029;
        int LINK_CMD_FORMAT_REMIND = 4030;
        int LINK_CMD_EDOG_VERSION = 4031;
        int LINK_CMD_TIMEZONE = 4032;
        int LINK_CMD_EDOG = 4033;
        int LINK_CMD_EDOG_ICON = 4034;
        int LINK_CMD_EDOG_VOLUME = 4035;
        int LINK_CMD_EDOG_OVERSPEED = 4036;
        int LINK_CMD_MCU_VERSION = 4037;
        int LINK_CMD_F_SENSOR_VERSION = 4038;
        int LINK_CMD_R_SENSOR_VERSION = 4039;
        int LINk_CMD_STORAGE_FULL_REMIND = 4042;
        int LINK_CMD_TIME_FORMAT = 4043;
        int LINK_CMD_DATE_FORMAT = 4044;
        /**
         * ASPECT_RATIO 4041 is declared last, after 4044, and no constant in this interface uses
         * 4020 or 4040.
         */
        int LINK_CMD_ASPECT_RATIO = 4041;
    }

    // 命令类型
    interface CommandType {
        /**
         * Each type is a separate bit (1, 2, 4), so any combination ORs to a distinct number, e.g.
         * EDITABLE | MULTIPLE_CHOICE = 6.
         */
        int LINK_CMD_TYPE_NORMAL = 1; // 普通
        int LINK_CMD_TYPE_EDITABLE = 2; // 可编辑
        int LINK_CMD_TYPE_MULTIPLE_CHOICE = 4; // 多选
    }

    // 命令分组
    interface CommandGroup {
        /**
         * For every non-zero command above, the command value divided by 1000 equals the group of
         * its block, e.g. 2003 / 1000 = 2, the photo group; no group uses 0.
         */
        int LINK_CMD_GROUP_MOVIE = 1; // movie
        int LINK_CMD_GROUP_PHOTO = 2; // photo
        int LINK_CMD_GROUP_IQ = 3; // image quality
        int LINK_CMD_GROUP_DEVICE = 4; // device
    }

    // 工作模式
    interface WorkMode {
        /**
         * The family sits in the high byte: 0x100–0x104 are recording modes and 0x200–0x201 photo
         * modes, so value >> 8 gives 1 or 2, e.g. 0x103 >> 8 = 1; playback is 0 and belongs to
         * neither.
         */
        int LINK_WORKMODE_PLAYBACK = 0; // 回放
        int LINK_WORKMODE_VIDEO = 0x100; // 录像
        int LINK_WORKMODE_TIMELAPSE = 0x101; // 延时录像
        int LINK_WORKMODE_SPORT = 0x102; // 运动模式
        int LINK_WORKMODE_SLOW = 0x103; // 高速录像
        int LINK_WORKMODE_NIGHT = 0x104; // 夜景模式
        int LINK_WORKMODE_PHOTO = 0x200; // 拍照
        int LINK_WORKMODE_INTERVAL_PHOTO = 0x201; // 定时拍摄
    }

    // 通知代码
    interface NotifyCode {
        /**
         * Notifications run contiguously from 100 to 125, with -1 reserved for an unknown one.
         */
        int LINK_NOTIFY_UNDEFINE = -1; // 未知通知
        int LINK_NOTIFY_REC_STARTED = 100; // 开始录像
        int LINK_NOTIFY_REC_STOPPED = 101; // 停止录像
        int LINK_NOTIFY_REC_LOCKED = 102; // 锁定录像
        int LINK_NOTIFY_REC_UNLOCKED = 103; // 解锁录像
        int LINK_NOTIFY_REC_TIME_RESET = 104; // 录像时间重置
        int LINK_NOTIFY_DO_CAPTURE = 105; // 拍照
        int LINK_NOTIFY_MIC_ON = 106; // 开始收音
        int LINK_NOTIFY_MIC_OFF = 107; // 停止收音
        int LINK_NOTIFY_MOVIE_WR_ERROR = 108; // 读写错误
        int LINK_NOTIFY_CARD_INSERT = 109; // 存储卡插入
        int LINK_NOTIFY_CARD_REMOVE = 110; // 存储卡拔出
        int LINK_NOTIFY_CARD_SLOW = 111; // 存储卡速度太慢
        int LINK_NOTIFY_CARD_FULL = 112; // 存储卡满
        int LINK_NOTIFY_PIP_STYLE_CHANGED = 113;
        int LINK_NOTIFY_PARKING_GUARD_ON = 114;
        int LINK_NOTIFY_PARKING_GUARD_OFF = 115;
        int LINK_NOTIFY_VIDEO_MODE = 116;
        int LINK_NOTIFY_PHOTO_MODE = 117;
        int LINK_NOTIFY_PLAYBACK_MODE = 118; // 回放模式
        int LINK_NOTIFY_WILL_CHANGE_MODE = 119; // 模式将切换
        int LINK_NOTIFY_NEW_USER = 120;
        int LINK_NOTIFY_WIFI_DISCONNECT = 121;
        int LINK_NOTIFY_BATTERY_CHANGE = 122; // 电池状态变化
        int LINK_NOTIFY_SYSTEM_RESET = 123;
        int LINK_NOTIFY_POWER_OFF = 124;
        int LINK_NOTIFY_CAPTURE_SUCCESS = 125;
    }

    // 存储类型
    interface StorageType {
        int LINK_STORAGE_INTERNAL = 0; // 内部存储
        int LINK_STORAGE_EXTERNAL = 1; // 外部存储
    }

    // 存储卡状态
    interface StorageState {
        /**
         * 0 is the only healthy card state; 1 through 8 each name a distinct fault.
         */
        int LINK_CARD_OK = 0; // 正常
        int LINK_CARD_REMOVED = 1; // 被移除
        int LINK_CARD_FULL = 2; // 满
        int LINK_CARD_READ_ONLY = 3; // 只读
        int LINK_CARD_LOCKED = 4; // 卡被锁定
        int LINK_CARD_UNFORMATTED = 5; // 未格式化或文件系统损坏
        int LINK_CARD_UNKNOWN_FORMAT = 6; // 不支持的文件系统格式
        int LINK_CARD_BAD = 7; // 存储卡不兼容或速度太慢
        int LINK_CARD_ERROR = 8; // 卡硬件错误
    }

    /**
     * Both flags are single bits at the top of an int, and 0x80000000 is the sign bit
     * (Integer.MIN_VALUE), so a value carrying BATTERY_FLAG_PERCENT_VALUE is negative; test it
     * with (value & flag) != 0, never by comparing against zero.
     */
    interface BatteryStateFlag {
        // 剩余容量百分比值有效标志
        int BATTERY_FLAG_PERCENT_VALUE = 0x80000000;
        // 当前处于充电状态标志
        int BATTERY_FLAG_IN_CHARGE = 0x40000000;
    }

    // 电池状态
    interface BatteryState {
        /**
         * Levels 0 to 3 step down from high to low charge, 4 and 5 are both exhausted but differ
         * in whether capture still works, and 6 and 7 are not charge levels, so a numeric "less
         * charged than" test holds only from 0 to 5.
         */
        int LINK_BATTERY_FULL = 0; // 电池高电量0
        int LINK_BATTERY_HIGH = 1; // 电池高电量1
        int LINK_BATTERY_MED = 2; // 电池中电量
        int LINK_BATTERY_LOW = 3; // 电池低电量
        int LINK_BATTERY_EMPTY = 4; // 电池耗尽，倒计时自动关机
        int LINK_BATTERY_EXHAUSTED = 5; // 电池耗尽，可以拍照录像
        int LINK_BATTERY_CHARGE = 6; // 正在充电/识别充电器
        int LINK_BATTERY_NONE = 7; // 无电池
    }

    // 二元状态
    interface BoolState {
        int LINK_BOOL_STATE_OFF = 0; // 关
        int LINK_BOOL_STATE_ON = 1; // 开
    }

    // 文件拷贝状态
    interface FileCopyState {
        /**
         * Copy states progress from 0 (none) through 1 (enabled) to 2 (running).
         */
        int LINK_FILE_COPY_NONE = 0; // 无
        int LINK_FILE_COPY_ON = 1; // 开启
        int LINK_FILE_COPY_EXECUTING = 2; // 拷贝执行中
    }

    // 文件类型
    interface DirType {
        int LINK_DIR_PHOTO = 0; // 照片文件夹
        int LINK_DIR_VIDEO = 1; // 视频文件夹
        int LINK_DIR_EVENT = 2; // 紧急视频文件夹
    }

    // 软件构件类型
    interface SoftwareType {
        /**
         * Component types are distinct bits 1, 2, 4, 8 and 0x10, so a set of them fits in one int,
         * e.g. FW | MCU = 5.
         */
        int LINK_SOFTWARE_FW = 1; // 固件
        int LINK_SOFTWARE_EDOG = 2; // 测速雷达(e-dog)
        int LINK_SOFTWARE_MCU = 4; // 单片机
        int LINK_SOFTWARE_F_SENSOR = 8; // 前镜头传感器
        int LINK_SOFTWARE_R_SENSOR = 0x10; // 后镜头传感器
    }

    // 能力位定义
    interface Capability {
        /**
         * Capability values are bit positions from 0 to 14, not masks; the mask is 1 << value,
         * e.g. LINK_CAP_OTA 11 gives 0x800.
         */
        int LINK_CAP_PHOTO_MODE = 0; // 是否支持照相模式
        int LINK_CAP_MULTIPLE_STORAGE = 1; // 是否支持多存储空间
        int LINK_CAP_STORAGE_SWITCH = 2; // 是否支持切换存储空间
        int LINK_CAP_EXTERNAL_STORAGE_SPACE = 3; // 外部存储空间使用情况
        int LINK_CAP_FORMAT_INTERNAL_STORAGE = 4; // 格式化内部存储空间
        // 5,6 not used
        int LINK_CAP_GPS_IN_FILE = 7; // GPS信息写在文件中
        int LINK_CAP_DISPLAY_RT_TRACK = 8; // 显示实时轨迹信息
        int LINK_CAP_VIDEO_REC = 9; // 能进行视频录制操作
        int LINK_CAP_REC_TIME = 10; // 能获取录像时长
        int LINK_CAP_OTA = 11; // 远程升级
        int LINK_CAP_SNAPSHOT = 12; // 能进行拍照操作
        int LINK_CAP_FILE_PAGINATION = 13; // 文件分页
        int LINK_CAP_DYNAMIC_WORKMODE = 14; // 动态绑定工作模式
    }

    // 连接状态
    interface ConnectionState {
        /**
         * Connection states rise from 0 (none) through 1 (connecting) to 2 (connected).
         */
        int LINK_CONNECTION_STATE_NONE = 0; // 无连接
        int LINK_CONNECTION_STATE_CONNECTING = 1; // 正在连接
        int LINK_CONNECTION_STATE_CONNECTED = 2; // 已连接
    }
}
