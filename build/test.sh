#!/usr/bin/env bash
# Runs the tests in a private build folder against a stand-in on its own loopback address, so that
# several people can test side by side: build/test.sh NAME N [maven args, e.g. -Dtest=SplashTest]
# (N from 2 to 254 picks 127.0.0.N).
set -euo pipefail
cd "$(dirname "$0")/.."
name=$1; n=$2; shift 2
exec mvn -q -o test -Dbuild.dir=/tmp/build-"$name" -Dstub.ip=127.0.0."$n" "$@"
