package com.calrator.androidclient.firebase

/** Будет отсылаться, если [FirebaseRemoteConfigHelper.shouldUseApiUnlock] == true, когда получим данные о хостах
 * и положим их в [FirebaseVpnServerProvider.apiHostnames]*/
class DidUpdateApiHostsEvent
