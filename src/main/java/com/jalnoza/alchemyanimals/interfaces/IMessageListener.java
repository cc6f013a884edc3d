/*
 * Online game callbacks for processed OnlineGameData messages and game start.
 */
package com.jalnoza.alchemyanimals.interfaces;

import com.jalnoza.alchemyanimals.tools.OnlineGameData;

public interface IMessageListener {
    void readProcessedMsg(OnlineGameData msg);

    void startGame();
}
