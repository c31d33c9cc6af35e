package sense.support.v1.Tools;

/**
 * 网络请求状态, 以 ordinal() 作为 Message.what 发给 Handler
 */
public enum HttpClientStatus {
    START_GET,
    FINISH_GET,
    ERROR_GET,
    START_DOWNLOAD,
    RUNNING_DOWNLOAD,
    FINISH_DOWNLOAD,
    ERROR_DOWNLOAD
}
