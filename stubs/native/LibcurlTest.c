/*
 * Stand-in for the vendor native library libLibcurlTest.so (not in the tree).
 * Nothing in the tree calls LibcurlNativeMethod's methods: this library is empty so that
 * the app's System.loadLibrary("LibcurlTest") succeeds.
 */
