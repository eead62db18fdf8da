/*
 * Stand-in platform server (see PlatformServer): withdrawal, transfer, repayment, top-up and bill requests.
 */
package platform;

class MoneyDesk {

	static void register(final PlatformServer server) {
	}
}
