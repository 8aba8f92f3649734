#!/usr/bin/env bash
# Starts one program from its launcher under Robolectric and prints what its screen shows.
# Usage: bash start.sh new|old [-Duser=NAME -Dpassword=PASSWORD (the old app's log-in)]
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q test -Dtest=Start -Dapp="${1:-new}" -Dsurefire.failIfNoSpecifiedTests=false "${@:2}"
