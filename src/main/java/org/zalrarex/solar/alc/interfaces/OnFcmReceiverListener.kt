/*
 * Marker interface with no members; implementing it adds no behaviour at all.
 */
package org.zalrarex.solar.alc.interfaces

interface OnFcmReceiverListener
