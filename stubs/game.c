/* Stand-in for the native game (engine code, not part of this project): it takes each JSON
 * message that AndroidNDKHelper sends and logs it through android.util.Log under the tag "Game". */
#include <jni.h>

JNIEXPORT void JNICALL Java_net_ixmedor_TeethingNewbornBaby_AndroidNDKHelper_CPPNativeCallHandler(JNIEnv *env, jclass cls, jstring json)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "Game"), json);
}
