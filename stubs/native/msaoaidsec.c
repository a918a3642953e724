/* Stand-in for the MSA OAID SDK's native library libmsaoaidsec.so, which OAIDProxyApplication loads at application
 * start. The Java stand-in (com.bun.miitmdid.core.MdidSdkHelper) needs nothing from it, so it is empty. */
