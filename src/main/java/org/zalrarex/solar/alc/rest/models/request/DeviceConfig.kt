/*
 * Empty class with no fields or members; it carries no data.
 */
package org.zalrarex.solar.alc.rest.models.request

class DeviceConfig
