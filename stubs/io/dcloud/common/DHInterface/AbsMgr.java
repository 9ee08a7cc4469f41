/* Stand-in of the uni-app runtime (not served by any registry): only what the plug-ins call. */
package io.dcloud.common.DHInterface;

/** The runtime's feature manager, handed to a feature when it starts. */
public class AbsMgr {
}
