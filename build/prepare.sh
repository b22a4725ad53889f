#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs onto the class path and has Debian's aapt
# make R (for the app, its two libraries and every AAR with resources) and the resource apk that
# Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar/x"
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r" "$t/no-implicit-sources"
res_args=() pkgs=()
unpack() { # $1 = main|test, $2 = classes folder
  for aar in "$t"/aar/"$1"/*.aar; do
    [ -e "$aar" ] || continue
    d="$t/aar/x/$1/$(basename "$aar" .aar)"
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ "$1" = main ] && [ -d "$d/res" ]; then
      res_args+=(-S "$d/res")
      if [ -s "$d/R.txt" ]; then
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
      fi
    fi
  done
}
unpack main "$t/classes"
unpack test "$t/test-classes"
extra=$(IFS=:; echo "${pkgs[*]}${pkgs[*]:+:}com.lanvomex.baseui:com.melvivan.paylibrary")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$extra" -F "$t/resources.ap_"
abs=$(pwd)/$t
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$abs/resources.ap_
android_custom_package=com.melvivan.anaemall
PROPS
