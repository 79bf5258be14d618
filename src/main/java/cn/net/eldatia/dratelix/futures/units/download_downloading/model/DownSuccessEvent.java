/*
 * Immutable event whose count is carried as text, not as a number.
 */
package cn.net.eldatia.dratelix.futures.units.download_downloading.model;

/**
 * EventBus 事件：正在下载列表的剩余个数。
 */
public class DownSuccessEvent {
    public final String count;

    public DownSuccessEvent(String count) {
        this.count = count;
    }
}
