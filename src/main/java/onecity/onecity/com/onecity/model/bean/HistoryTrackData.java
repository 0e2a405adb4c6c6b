package onecity.onecity.com.onecity.model.bean;

/**
 * History track reply; parsed but never read, so no field is mapped.
 */
public class HistoryTrackData {
}
