#!/usr/bin/env bash
# Puts the unpacked AARs' classes in target/aar-classes, and links src/main/res with their res through Debian's aapt2 against framework-res.apk.
# Writes target/resources.ap_ (resources + manifest), the library R classes and com.bj.dxultra.R /
# com.pelveren.open.android.netbridge.R under target/generated-sources/r (the committed R.java stays the
# app's R, its ids kept with --stable-ids), and Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
aar=$target/aar
work=$target/res-link
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$work/lib" "$target/generated-sources/r" "$target/aar-classes"

for archive in "$aar"/*.aar; do
    dir=${archive%.aar}
    [ -f "$dir/AndroidManifest.xml" ] && continue
    unzip -qo "$archive" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/aar-classes"
done

# The ids the committed R.java commits to, as aapt2 stable ids.
awk '/public static final class/ { type = $5 }
     type != "styleable" && /public static final int / {
         gsub(/;/, ""); printf "com.pelveren.lercenker:%s/%s = 0x%08x\n", type, $5, $7 }' \
    "$base/src/main/java/com/pelveren/lercenker/R.java" > "$work/stable-ids.txt"

packages=com.bj.dxultra:com.pelveren.open.android.netbridge
overlays=()
for dir in "$aar"/*/; do
    dir=${dir%/}
    name=$(basename "$dir")
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    packages=$packages:$package
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
    flat=$work/lib/$name.zip
    if [ ! -f "$flat" ]; then
        res=$dir/res
        # androidx.core declares android:lStar (API 31), which framework-res.apk (API 29) lacks.
        if grep -q 'name="android:lStar"' "$res/values/values.xml" 2>/dev/null; then
            res=$work/patched/$name
            rm -rf "$res"; mkdir -p "$res"; cp -r "$dir/res/." "$res"
            sed -i '/name="android:lStar"/d' "$res/values/values.xml"
        fi
        aapt2 compile --dir "$res" -o "$flat"
    fi
    overlays+=(-R "$flat")
done

aapt2 compile --dir "$base/src/main/res" -o "$work/app.zip"
rm -rf "$work/java"
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" \
    --auto-add-overlay "${overlays[@]}" -R "$work/app.zip" \
    --stable-ids "$work/stable-ids.txt" -A "$base/src/main/assets" \
    --java "$work/java" --extra-packages "$packages" -o "$target/resources.ap_"
# The app's own R is the committed one.
rm -f "$work/java/com/pelveren/lercenker/R.java"
rm -rf "$target/generated-sources/r"; cp -r "$work/java" "$target/generated-sources/r"
# androidx.core reads ColorStateListItem_android_lStar, whose attribute was dropped above: put it back in
# the generated styleable with the id that the runtime's framework (API 31 and later) gives android:lStar.
find "$target/generated-sources/r" -name R.java -exec perl -0pi -e '
    s/(int\[\] ColorStateListItem=\{\s*0x010101a5, 0x0101031f, )/${1}0x01010647, /;
    s/ColorStateListItem_alpha=2;/ColorStateListItem_alpha=3;/;
    s/ColorStateListItem_lStar=3;/ColorStateListItem_lStar=4;\n    public static final int ColorStateListItem_android_lStar=2;/' {} +

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.pelveren.lercenker
PROPS
