#!/bin/sh
# Build step run by Maven (antrun, generate-sources): unpacks the served AARs' classes,
# builds the native stand-in libraries (stubs/native) and packages the app's resources with aapt.
# $1 = target directory, $2 = framework-res.apk for aapt's -I.
set -e
T="$1"; FW="$2"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/native"
for a in "$T"/aars/*.aar; do
  [ -f "$a" ] || continue
  unzip -l "$a" classes.jar >/dev/null 2>&1 || continue
  case "$(basename "$a")" in androidx.test.*) d=test-classes ;; *) d=classes ;; esac
  unzip -p "$a" classes.jar > "$T/aar.jar"
  (cd "$T/$d" && unzip -qo ../aar.jar && rm -rf META-INF)
done
rm -f "$T/aar.jar"
JH="${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(which javac)")")")}"
for c in stubs/native/*.c; do
  [ -f "$c" ] || continue
  n=$(basename "$c" .c)
  gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o "$T/native/lib$n.so" "$c"
done
APP=001_com/src/main
if [ -f "$APP/AndroidManifest.xml" ]; then
  set -- -M "$APP/AndroidManifest.xml" -I "$FW" -F "$T/resources.ap_"
  [ -d "$APP/res" ] && set -- "$@" -S "$APP/res"
  [ -d "$APP/assets" ] && set -- "$@" -A "$APP/assets"
  aapt package -f "$@"
  cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_resource_apk=$(readlink -f "$T/resources.ap_")
android_merged_manifest=$(readlink -f "$APP/AndroidManifest.xml")
android_custom_package=com.chinamobile.otshomebb
P
fi
