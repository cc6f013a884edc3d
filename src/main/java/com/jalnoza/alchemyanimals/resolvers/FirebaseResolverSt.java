/*
 * Accepts analytics calls for screen names, content events, custom key-value events and user
 * properties and drops them; each method body is empty.
 */
package com.jalnoza.alchemyanimals.resolvers;

import com.jalnoza.alchemyanimals.interfaces.IFirebaseResolver;

public class FirebaseResolverSt implements IFirebaseResolver {
	@Override
	public void setCurrentScreen(String name) {

	}

	@Override
	public void logContentEvent(String type, String id) {

	}

	@Override
	public void logCustomEvent(String event, String... keyValues) {

	}

	@Override
	public void setUserProperty(String name, String value) {

	}
}
