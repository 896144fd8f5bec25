/*
 * Stand-in for the native library ultralitej16: decimal numbers (JniDecimalNumber)
 * and UUID values (JniUuidValue, JniConnection.createUUIDValue).
 * A JniDecimalNumber keeps in _value its unscaled value (the value times
 * 10^_scale) as ASCII decimal text, sign first, padded with zero bytes: at most
 * 1 + _prec of its _prec + 2 bytes. The arithmetic is java.math.BigDecimal's,
 * rounding half up. A UUID's text is the 36-character form, in lower case.
 */
#include "ul.h"
#include "com_welredex_ultralitejni16_implementation_JniDecimalNumber.h"
#include "com_welredex_ultralitejni16_implementation_JniUuidValue.h"
#include "com_welredex_ultralitejni16_implementation_JniConnection.h"

#include <stdarg.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>

#define BIG "Ljava/math/BigDecimal;"
#define MODE "Ljava/math/RoundingMode;"

/* Calls an instance method that returns an object. */
static jobject call( JNIEnv *env, jobject obj, const char *name, const char *sig, ... )
{
    va_list args;
    va_start( args, sig );
    jmethodID m = (*env)->GetMethodID( env, (*env)->GetObjectClass( env, obj ), name, sig );
    jobject result = (*env)->CallObjectMethodV( env, obj, m, args );
    va_end( args );
    return result;
}

static jfieldID field( JNIEnv *env, jobject obj, const char *name, const char *sig )
{
    return (*env)->GetFieldID( env, (*env)->GetObjectClass( env, obj ), name, sig );
}

static jobject half_up( JNIEnv *env )
{
    jclass cls = (*env)->FindClass( env, "java/math/RoundingMode" );
    return (*env)->GetStaticObjectField( env, cls,
        (*env)->GetStaticFieldID( env, cls, "HALF_UP", MODE ) );
}

static jobject new_big( JNIEnv *env, jstring text )
{
    jclass cls = (*env)->FindClass( env, "java/math/BigDecimal" );
    return (*env)->NewObject( env, cls,
        (*env)->GetMethodID( env, cls, "<init>", "(Ljava/lang/String;)V" ), text );
}

/* The BigDecimal value of a JniDecimalNumber, NULL when it is null. */
static jobject load( JNIEnv *env, jobject num )
{
    if( num == NULL || (*env)->GetBooleanField( env, num, field( env, num, "_is_null", "Z" ) ) ) {
        return NULL;
    }
    jbyteArray value = (*env)->GetObjectField( env, num, field( env, num, "_value", "[B" ) );
    char text[260] = { 0 };
    (*env)->GetByteArrayRegion( env, value, 0, (*env)->GetArrayLength( env, value ), (jbyte *) text );
    jint scale = (*env)->GetShortField( env, num, field( env, num, "_scale", "S" ) );
    return call( env, new_big( env, (*env)->NewStringUTF( env, text ) ),
        "movePointLeft", "(I)" BIG, scale );
}

/* Rounds big to the scale of num and stores it there, or raises an overflow. */
static void store( JNIEnv *env, jobject num, jobject big )
{
    jint scale = (*env)->GetShortField( env, num, field( env, num, "_scale", "S" ) );
    jint prec = (*env)->GetShortField( env, num, field( env, num, "_prec", "S" ) );
    big = call( env, big, "setScale", "(I" MODE ")" BIG, scale, half_up( env ) );
    jstring digits = call( env, call( env, big, "movePointRight", "(I)" BIG, scale ),
        "toPlainString", "()Ljava/lang/String;" );
    const char *chars = (*env)->GetStringUTFChars( env, digits, NULL );
    size_t len = strlen( chars );
    if( len - (chars[0] == '-') > (size_t) prec ) {
        char *text = ul_strdup( env, call( env, big, "toPlainString", "()Ljava/lang/String;" ) );
        ul_throw( env, SQLE_OVERFLOW_ERROR, text );
        free( text );
    } else {
        char text[260] = { 0 };
        memcpy( text, chars, len );
        jbyteArray value = (*env)->GetObjectField( env, num, field( env, num, "_value", "[B" ) );
        (*env)->SetByteArrayRegion( env, value, 0, prec + 2, (jbyte *) text );
        (*env)->SetBooleanField( env, num, field( env, num, "_is_null", "Z" ), JNI_FALSE );
    }
    (*env)->ReleaseStringUTFChars( env, digits, chars );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniDecimalNumber_set(
    JNIEnv *env, jobject self, jstring text )
{
    jobject big = new_big( env, text );
    if( (*env)->ExceptionCheck( env ) ) {
        (*env)->ExceptionClear( env );
        ul_throw( env, SQLE_CONVERSION_ERROR, "NUMERIC" );
        return;
    }
    store( env, self, big );
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniDecimalNumber_getString(
    JNIEnv *env, jobject self )
{
    jobject big = load( env, self );
    return big == NULL ? NULL : call( env, big, "toPlainString", "()Ljava/lang/String;" );
}

/* self = x op y; a null operand makes self null. */
static jobject arith( JNIEnv *env, jobject self, jobject x, jobject y, const char *op )
{
    jobject a = load( env, x ), b = load( env, y ), r;
    if( a == NULL || b == NULL ) {
        (*env)->SetBooleanField( env, self, field( env, self, "_is_null", "Z" ), JNI_TRUE );
        return self;
    }
    if( strcmp( op, "divide" ) == 0 ) {
        jint scale = (*env)->GetShortField( env, self, field( env, self, "_scale", "S" ) );
        r = call( env, a, op, "(" BIG "I" MODE ")" BIG, b, scale, half_up( env ) );
        if( (*env)->ExceptionCheck( env ) ) {   /* ArithmeticException: b is zero */
            (*env)->ExceptionClear( env );
            ul_throw( env, SQLE_DIV_ZERO_ERROR, NULL );
            return NULL;
        }
    } else {
        r = call( env, a, op, "(" BIG ")" BIG, b );
    }
    store( env, self, r );
    return self;
}

JNIEXPORT jobject JNICALL Java_com_welredex_ultralitejni16_implementation_JniDecimalNumber_add(
    JNIEnv *env, jobject self, jobject x, jobject y )
{
    return arith( env, self, x, y, "add" );
}

JNIEXPORT jobject JNICALL Java_com_welredex_ultralitejni16_implementation_JniDecimalNumber_subtract(
    JNIEnv *env, jobject self, jobject x, jobject y )
{
    return arith( env, self, x, y, "subtract" );
}

JNIEXPORT jobject JNICALL Java_com_welredex_ultralitejni16_implementation_JniDecimalNumber_multiply(
    JNIEnv *env, jobject self, jobject x, jobject y )
{
    return arith( env, self, x, y, "multiply" );
}

JNIEXPORT jobject JNICALL Java_com_welredex_ultralitejni16_implementation_JniDecimalNumber_divide(
    JNIEnv *env, jobject self, jobject x, jobject y )
{
    return arith( env, self, x, y, "divide" );
}

static void set_uuid( JNIEnv *env, jobject uuid, const jbyte *bytes )
{
    jbyteArray value = (*env)->NewByteArray( env, 16 );
    (*env)->SetByteArrayRegion( env, value, 0, 16, bytes );
    (*env)->CallVoidMethod( env, uuid,
        (*env)->GetMethodID( env, ul_JniUuidValue, "setBytes", "([B)V" ), value );
}

JNIEXPORT void JNICALL Java_com_welredex_ultralitejni16_implementation_JniUuidValue_set(
    JNIEnv *env, jobject self, jstring text )
{
    jbyte bytes[16];
    int n = 0;
    const char *s = text == NULL ? "" : (*env)->GetStringUTFChars( env, text, NULL );
    if( strlen( s ) == 36 ) {
        for( int i = 0; i < 36; i++ ) {
            if( i == 8 || i == 13 || i == 18 || i == 23 ) {
                if( s[i] != '-' ) {
                    break;
                }
            } else if( isxdigit( (unsigned char) s[i] ) ) {
                int v = isdigit( (unsigned char) s[i] ) ? s[i] - '0' : tolower( s[i] ) - 'a' + 10;
                bytes[n / 2] = n % 2 == 0 ? v << 4 : bytes[n / 2] | v;
                n++;
            } else {
                break;
            }
        }
    }
    if( text != NULL ) {
        (*env)->ReleaseStringUTFChars( env, text, s );
    }
    if( n == 32 ) {
        set_uuid( env, self, bytes );
    } else {
        ul_throw( env, SQLE_CONVERSION_ERROR, "UNIQUEIDENTIFIER" );
    }
}

JNIEXPORT jstring JNICALL Java_com_welredex_ultralitejni16_implementation_JniUuidValue_getString(
    JNIEnv *env, jobject self )
{
    jbyteArray value = (*env)->GetObjectField( env, self, field( env, self, "_value", "[B" ) );
    if( value == NULL || (*env)->GetBooleanField( env, self, field( env, self, "_is_null", "Z" ) ) ) {
        return NULL;
    }
    unsigned char b[16];
    char text[37];
    (*env)->GetByteArrayRegion( env, value, 0, 16, (jbyte *) b );
    snprintf( text, sizeof text,
        "%02x%02x%02x%02x-%02x%02x-%02x%02x-%02x%02x-%02x%02x%02x%02x%02x%02x",
        b[0], b[1], b[2], b[3], b[4], b[5], b[6], b[7],
        b[8], b[9], b[10], b[11], b[12], b[13], b[14], b[15] );
    return (*env)->NewStringUTF( env, text );
}

/* A random (version 4) UUID. */
JNIEXPORT jobject JNICALL Java_com_welredex_ultralitejni16_implementation_JniConnection_createUUIDValue(
    JNIEnv *env, jobject self )
{
    jbyte bytes[16];
    FILE *f = fopen( "/dev/urandom", "rb" );
    size_t n = fread( bytes, 1, 16, f );
    fclose( f );
    if( n != 16 ) {
        ul_throw( env, SQLE_ERROR, "/dev/urandom" );
        return NULL;
    }
    bytes[6] = (bytes[6] & 0x0f) | 0x40;
    bytes[8] = (bytes[8] & 0x3f) | 0x80;
    jobject uuid = (*env)->NewObject( env, ul_JniUuidValue,
        (*env)->GetMethodID( env, ul_JniUuidValue, "<init>", "(I)V" ), 0 );
    set_uuid( env, uuid, bytes );
    return uuid;
}
