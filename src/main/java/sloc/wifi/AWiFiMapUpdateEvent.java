/*
 * Empty base type for the events a WiFi map passes to its listeners.
 */
package sloc.wifi;

public class AWiFiMapUpdateEvent {

}
