#!/bin/bash
# Part of the Maven build (pom.xml, generate-sources): unpacks the AAR dependencies that
# maven-dependency-plugin copied, puts their classes (classes.jar and libs/*.jar) on the compile
# and test class paths, and compiles the app's resources with theirs through Debian's aapt into
# R.java (the app's package and every library package that reads its own R) and the resource
# package that Robolectric loads (target/resources.ap_, see test_config.properties).
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
cd "$target"

unpack() { # $1: folder of .aar files, $2: class output folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
unpack aar classes
unpack aar-test test-classes

# The app's res first: it overrides the libraries'. me.dm7.barcodescanner keeps its R in the
# source with fixed ids (res/values/public.xml), so aapt writes none for it.
res=(-S "$base/src/main/res")
assets=()  # the libraries' assets (iconify's fonts) go into the package too
[ -d "$base/src/main/assets" ] && assets+=(-A "$base/src/main/assets")
packages=()
for dir in aar/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -n "$(ls -A "$dir/assets" 2>/dev/null)" ] && assets+=(-A "$dir/assets")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  case $package in me.dm7.barcodescanner.*|"") ;; *) packages+=("$package") ;; esac
done
rm -rf generated-sources/r && mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -F resources.ap_
# it.fensavo.gocard.Manifest (the C2D_MESSAGE permission) is in the source already.
rm -f generated-sources/r/it/fensavo/gocard/Manifest.java
