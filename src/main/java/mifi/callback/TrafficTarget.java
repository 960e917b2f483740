package mifi.callback;

/**
 *   动态加载流量的目标接口
 */
public interface TrafficTarget {
}
