#!/usr/bin/env bash
# Android steps of a module's build, run by Maven (exec-maven-plugin, generate-sources) in the module's folder:
# unpacks the AARs that maven-dependency-plugin copied to target/aar and puts their classes into target/classes;
# in a module with Kotlin (its pom compiles target/kt-src), copies src/main/java there less the pom's <exclude> lines;
# for an app (src/main/AndroidManifest.xml): links its res/ and every AAR's res/ with aapt into constant R classes
# (the app's package, each AAR package and the packages given as arguments), target/resources.ap_, and
# Robolectric's test_config.properties.
set -euo pipefail
T=target; mkdir -p $T/classes $T/generated-sources/r $T/aar
res=(); pk=()
[ -d src/main/res ] && res+=(-S src/main/res)
for a in $T/aar/*.aar; do
  [ -e "$a" ] || continue
  d=$T/aar/$(basename "$a" .aar)
  if [ ! -d "$d" ]; then
    unzip -qo "$a" -d "$d"
    # aapt (v1) reads <item type="id" name="x"/> where newer AARs write <id name="x"/>
    [ -d "$d/res" ] && grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' || true
  fi
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1
  # Kotlin finds a library's top-level functions (viewModelScope, toUri, ...) through its META-INF/*.kotlin_module
  [ -f "$d/classes.jar" ] && { unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $T/classes >/dev/null 2>&1 || true; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes -x 'META-INF/*' >/dev/null 2>&1; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  [ -f "$d/AndroidManifest.xml" ] && pk+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
if grep -q kt-src pom.xml; then
  rm -rf $T/kt-src; cp -r src/main/java $T/kt-src
  sed -n 's/.*<exclude>\(.*\)<\/exclude>.*/\1/p' pom.xml | while read -r x; do rm -f $T/kt-src/$x; done
fi
[ -f src/main/AndroidManifest.xml ] || exit 0
pk+=("$@")
extra=$(IFS=:; echo "${pk[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  "${res[@]}" "${assets[@]}" -J $T/generated-sources/r ${extra:+--extra-packages "$extra"} -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
P
