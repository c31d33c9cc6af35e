/*
 * Offers one request kind, GetReply, to IntelligentSpeechData.GetDataFromHttp.
 */
package sense.support.v1.DataProvider.IntelligentSpeech;

/**
 * Operations of IntelligentSpeechData.
 */
public enum IntelligentSpeechDataOperateType {
    GetReply
}
