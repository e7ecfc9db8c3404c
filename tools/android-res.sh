#!/usr/bin/env bash
# Does for Maven what the Android Gradle Plugin would: unpacks the AARs (classes to target/classes,
# res to aapt), jetifies the support-library ones, and runs Debian's aapt to make R and the
# resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools

res_args=() packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    # Only these two are built on the old support library.
    if [[ $name == com.afollestad.* || $name == me.zhanghai.* ]]; then
      java -cp "$T/tools/*" tools/Jetify.java "$dir/classes.jar" "$dir/classes-x.jar"
      mv "$dir/classes-x.jar" "$dir/classes.jar"
      [ -d "$dir/res" ] && grep -rl 'android\.support\.' "$dir/res" | xargs -r sed -i \
        -e 's/android\.support\.v7\.widget\.RecyclerView/androidx.recyclerview.widget.RecyclerView/g' \
        -e 's/android\.support\.v7\.widget\./androidx.appcompat.widget./g' || true
    fi
    if [ -d "$dir/res" ]; then
      # aapt1 reads an older resource syntax than these AARs were built for.
      rm -rf "$dir"/res/*-v30 "$dir"/res/*-v31 "$dir"/res/*-v33 "$dir"/res/*-v34
      find "$dir/res" -name '*.xml' -path '*/values*' | xargs -r sed -i -E \
        -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
        -e 's/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' \
        -e 's/<dimen name="([^"]*)">([0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="\1">\2<\/item>/g'
      find "$dir/res" -name '*.xml' -path '*/layout*' | xargs -r sed -i -E 's/"@id\//"@+id\//g'
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$jar" ] && { unzip -q -o "$jar" -x "META-INF/*" -d $T/classes 2>/dev/null || [ $? -eq 11 ]; }
    done
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I $FRAMEWORK \
  -S src/main/res "${res_args[@]}" \
  -J $T/generated-sources/r --extra-packages "$extra" \
  -F $T/resources.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ixvofen.hourbuddy
PROPS
