#!/usr/bin/env bash
# Android resources for the Maven build: puts the classes of every unpacked aar on the classpath,
# runs Debian's aapt over the app's and the aars' resources (R for every package, resources.ap_)
# and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes/com/android/tools $T/generated-sources/r $T/aar-res
res_args=(-S src/main/res)
pkgs=()
for file in $T/aars/*.aar; do
  name=$(basename "$file" .aar)
  aar=$T/aar-unpacked/$name
  if [ ! -e "$T/aar-res/$name.done" ]; then
    rm -rf "$aar"; mkdir -p "$aar"; unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d $T/classes
    for jar in "$aar"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes; done
    if [ -n "$(ls -A "$aar/res" 2>/dev/null)" ]; then
      rm -rf "$T/aar-res/$name"; cp -r "$aar/res" "$T/aar-res/$name"
      # Debian's aapt rejects <id name="x"/> in values files.
      find "$T/aar-res/$name" -path '*values*' -name '*.xml' \
        -exec sed -i -E 's#<id name="([^"]+)"( */>|></id>)#<item type="id" name="\1"/>#g' {} +
    fi
    touch "$T/aar-res/$name.done"
  fi
  if [ -d "$T/aar-res/$name" ]; then
    res_args+=(-S "$T/aar-res/$name")
    pkgs+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -m -f -M src/main/AndroidManifest.xml "${res_args[@]}" --auto-add-overlay \
  --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.cyrolix.shreetirupaticourier
PROPS
