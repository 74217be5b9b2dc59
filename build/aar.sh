#!/usr/bin/env bash
# Puts the AAR libraries' classes on the class paths and makes R with Debian's aapt.
# AARs built on the support library are first rewritten to androidx with the jetifier (build/Jetify.java).
# Usage: aar.sh BASEDIR TARGET FRAMEWORK_RES_APK JETIFIER_CLASSPATH
set -euo pipefail
base=$1 target=$2 framework=$3 jetifier=${4:-}
work=$target/aar-unpacked
assets=$target/merged-assets
rm -rf "$work" "$assets" && mkdir -p "$work" "$assets" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

res_args=() packages=()
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$target"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$work/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    if [ -n "$jetifier" ] && [ "$(unzip -p "$dir/classes.jar" | grep -acE 'android/support/(v4|v7|annotation|design)/' || true)" != 0 ]; then
      java -cp "$jetifier" "$base/build/Jetify.java" "$aar" "$work/jetified.aar" 2>/dev/null
      rm -rf "$dir" && unzip -qo "$work/jetified.aar" -d "$dir" && rm "$work/jetified.aar"
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*' >/dev/null
    done
    # the libraries' assets are merged with the app's, as the Android build does
    [ $scope = main ] && [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
    if [ $scope = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$assets/"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$assets" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  --output-text-symbols "$target" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$assets
PROPS
