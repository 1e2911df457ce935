/*
 * Adds nothing to SubscribeCallback; implementers still provide onException and onSuccess.
 */
package app.saturn.channel.subscribe;

public interface ExtendedSubscribeCallback extends SubscribeCallback {

}
