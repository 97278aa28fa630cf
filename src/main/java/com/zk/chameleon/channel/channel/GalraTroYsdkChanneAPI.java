package com.zk.chameleon.channel.channel;

/**
 * Stand-in for the YSDK channel, whose sign-in and billing service is not part of this code: it
 * works as the default channel, and ZKChannelInterface.isYSdkInfo() tells it apart.
 */
public class GalraTroYsdkChanneAPI extends GalraTroChanneAPI {
}
