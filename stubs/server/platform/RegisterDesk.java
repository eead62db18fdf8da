/*
 * Stand-in platform server (see PlatformServer): registration and merchant set-up requests.
 */
package platform;

class RegisterDesk {

	static void register(final PlatformServer server) {
	}
}
