#!/usr/bin/env bash
# Builds the empty native libraries that Stream loads (see gstreamer_android.c, video-streamer.c)
# into target/native, the folder the tests get as java.library.path. Run by Maven (exec plugin).
set -euo pipefail
cd "$(dirname "$0")"
out=../../target/native
mkdir -p "$out"
for name in gstreamer_android video-streamer; do
  gcc -shared -fPIC -o "$out/lib$name.so" "$name.c"
done
