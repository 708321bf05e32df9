#!/bin/bash
# Puts the AARs' classes into target/classes and links the resources (the AARs' and src/main/res) with
# Debian's aapt2 against Debian's framework-res.apk: R classes go to target/generated-sources/r,
# the linked resources to target/resources.ap_, and Robolectric's test_config.properties points at them.
set -euo pipefail
T="$1"
B="$(cd "$(dirname "$0")/.." && pwd)"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
X="$T/aars-x"; C="$T/res-compiled"; R="$T/generated-sources/r"
mkdir -p "$X" "$C" "$T/classes" "$R" "$T/test-classes/com/android/tools"
links=(); pkgs=()
for aar in "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar); d="$X/$n"
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; (cd "$d" && unzip -qo "$aar")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && { unzip -qo "$j" -d "$T/classes" || [ $? -eq 11 ]; }
    done
    # framework-res here is API 29, which has no android:lStar (API 31): androidx.core's colour-state-list
    # styleable loses that entry, and its R field is pointed at the library's own lStar below.
    [ -f "$d/res/values/values.xml" ] && sed -i '/<attr name="android:lStar"\/>/d' "$d/res/values/values.xml"
    touch "$d/.done"
  fi
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    [ -f "$C/$n.zip" ] && [ "$C/$n.zip" -nt "$d/.done" ] || aapt2 compile --dir "$d/res" -o "$C/$n.zip"
    links+=(-R "$C/$n.zip")
  fi
  [ -n "$p" ] && pkgs+=("$p")
done
rm -f "$C/app.zip"
aapt2 compile --dir "$B/src/main/res" -o "$C/app.zip"
extra=$(printf '%s\n' "${pkgs[@]}" io.belbevia.viaui viaui uikit designsystem co.belbevia.viaadsdigital com.fyber.inneractive.sdk | sort -u | paste -sd: -)
assets=()
[ -d "$B/src/main/assets" ] && assets=(-A "$B/src/main/assets")
stable=()
[ -f "$B/build/stable-ids.txt" ] && stable=(--stable-ids "$B/build/stable-ids.txt")
rm -rf "$R"; mkdir -p "$R"
aapt2 link -I "$FRAMEWORK" --manifest "$B/src/main/AndroidManifest.xml" --auto-add-overlay \
  "${links[@]}" -R "$C/app.zip" "${assets[@]}" "${stable[@]}" --java "$R" --extra-packages "$extra" \
  --min-sdk-version 23 --target-sdk-version 34 -o "$T/resources.ap_"
grep -rl 'ColorStateListItem_lStar=' "$R" | xargs -r sed -i 's/\(\( *\)public static \(final \)\?int ColorStateListItem_lStar=\([0-9]*\);\)/\1\n\2public static \3int ColorStateListItem_android_lStar=\4;/'
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.obvitix.transitia
P
