/*
 * Popup callbacks for opening and deleting by name, and for creating.
 */
package com.jalnoza.alchemyanimals.interfaces;

public interface ICreatePopup {
    void onOpen(String name);

    void onCreate(int type, int num, int sound);

    void onDelete(String name);
}
