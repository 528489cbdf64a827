#!/bin/bash
# Links the app's and the unpacked AARs' resources with Debian's aapt2 into target/app.ap_ and R classes,
# and puts each AAR's classes.jar on the classpath (target/classes). Run by Maven in generate-sources.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/res-flat $T/aars && mkdir -p $T/res-flat $T/aars $T/classes $T/generated-sources/r
for file in $T/aar-files/*.aar; do
    unzip -qo "$file" -d $T/aars/$(basename "$file" .aar)
done
# androidx.core names the API 31 attr android:lStar, which API 29 lacks: a local attr keeps the R field.
sed -i 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' $T/aars/core-1.9.0*/res/values/values.xml
LIBS=() PACKAGES=()
for aar in $T/aars/*/; do
    name=$(basename "$aar")
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    if [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ]; then
        aapt2 compile --dir "$aar"res -o $T/res-flat/$name.zip
        LIBS+=(-R $T/res-flat/$name.zip)
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)")
    fi
done
aapt2 compile --dir src/main/res -o $T/res-flat/app.zip
aapt2 link -o $T/app.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    "${LIBS[@]}" -R $T/res-flat/app.zip --java $T/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")"
