/*
 * Stand-in platform server (see PlatformServer): card payment, scan payment and WeChat filing requests.
 */
package platform;

class PayDesk {

	static void register(final PlatformServer server) {
	}
}
