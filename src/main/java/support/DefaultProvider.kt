/*
 * The default provider that the supported-surfaces role hands each camera's SupportedSurfaces.
 */
package support

class DefaultProvider
