#!/usr/bin/env bash
# Build step (run by maven-antrun-plugin at generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aar, puts their classes in target/classes, and runs
# Debian's aapt over the app's res and theirs into R classes and target/resources.ap_,
# which Robolectric reads through test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res=(-S src/main/res)
pkgs=(com.selnotro.network)
for aar in "$T"/aar/*.aar; do
  d="${aar%.aar}"
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$T/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"; done
    touch "$d"
  fi
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  $( [ -d src/main/assets ] && echo "-A src/main/assets" ) \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$extra"
# The first commit holds com.selnotro.common.R itself.
rm -rf "$T/generated-sources/r/com/selnotro/common"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.belrolin
PROPS
