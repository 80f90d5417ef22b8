package com.galvelor.GameTool;

/**
 * The purchase listener that MainThread.setTradeChange keeps.
 */
public interface TradeChange {
}
