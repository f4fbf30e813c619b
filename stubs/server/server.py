# Stands in for the app's download and account servers: python3 stubs/server/server.py [--port 8765].
# Files come from files/ (tone.mp3, tile.png, page.htm); zips are packed on the fly with the entry names
# the app looks for, taken from the app's shipped database (src/main/assets/db). Accounts live in memory.
import argparse, glob, io, json, os, re, sqlite3, tempfile, threading, zipfile
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
FILES = os.path.join(HERE, 'files')
DB_PARTS = os.path.join(HERE, '..', '..', 'src', 'main', 'assets', 'db', 'part*.db')


def read(name):
    with open(os.path.join(FILES, name), 'rb') as f:
        return f.read()


TONE, TILE, PAGE = read('tone.mp3'), read('tile.png'), read('page.htm').decode('utf-8')


def load_database():
    # The app joins the parts in name order into one SQLite file; so does this.
    fd, path = tempfile.mkstemp(suffix='.db')
    with os.fdopen(fd, 'wb') as out:
        for part in sorted(glob.glob(DB_PARTS)):
            with open(part, 'rb') as f:
                out.write(f.read())
    con = sqlite3.connect(path)
    rows = lambda sql: [r for r in con.execute(sql)]
    db = {
        'languages': {r[0] for r in rows('SELECT code FROM language')},
        'words': [r[0] for r in rows('SELECT id FROM vocab_word ORDER BY id')],
        'topics': [r[0] for r in rows('SELECT id FROM vocab_topic ORDER BY id')],
        'images': sorted({r[0] for r in rows('SELECT image FROM vocab_word UNION SELECT image FROM vocab_topic '
                'UNION SELECT image FROM vocab_item WHERE image IS NOT NULL')}),
        'alphabets': {r[0]: (r[1], r[2]) for r in rows('SELECT language_code, letter_count, image_count FROM alphabet')},
    }
    con.close()
    os.remove(path)
    return db


DB = load_database()


def pack(entries):
    buf = io.BytesIO()
    with zipfile.ZipFile(buf, 'w', zipfile.ZIP_DEFLATED) as z:
        for name, data in entries:
            z.writestr(name, data)
    return buf.getvalue()


def page(title):
    return (PAGE % {'title': title}).encode('utf-8')


def sound_zip(code, block):
    # Block NN (01..10) holds the sentence audio of ten lessons: 200 files "<CODE>-B%04d.mp3".
    block = int(block)
    if code not in DB['languages'] or not 1 <= block <= 10:
        return None
    return pack(('%s-B%04d.mp3' % (code, n), TONE) for n in range((block - 1) * 200 + 1, block * 200 + 1))


def vocabulary_zip(code):
    # Extracted with the prefix "<CODE>vocab_": word audio "0001.mp3", topic audio "x01.mp3".
    if code not in DB['languages']:
        return None
    return pack([('%04d.mp3' % n, TONE) for n in DB['words']] + [('x%02d.mp3' % n, TONE) for n in DB['topics']])


def alphabet_zip(code, kind):
    # Extracted with the prefix "alphabet_<CODE>": audio "01.mp3", images "01a.png", "01b.png", ...
    if code not in DB['alphabets']:
        return None
    letters, images = DB['alphabets'][code]
    if kind == 'audios':
        return pack(('%02d.mp3' % n, TONE) for n in range(1, letters + 1))
    return pack(('%02d%s.png' % (n, chr(ord('a') + i)), TILE) for n in range(1, letters + 1) for i in range(images))


def lessons_zip(pair, block):
    # "<XXYY>-all.zip" holds the bilingual lessons "001.mp3".."100.mp3"; "<XXYY>-NN0.zip" the ten of block NN.
    if pair[:2] not in DB['languages'] or pair[2:] not in DB['languages']:
        return None
    if block == 'all':
        numbers = range(1, 101)
    elif block.endswith('0') and 1 <= int(block[:2]) <= 10:
        numbers = range(int(block[:2]) * 10 - 9, int(block[:2]) * 10 + 1)
    else:
        return None
    return pack(('%03d.mp3' % n, TONE) for n in numbers)


def known(code, data):
    return data if code.upper() in DB['languages'] else None


ROUTES = [
    (r'/audio/([A-Z]{2})/SOUND/\d{4}\.mp3', lambda m: known(m[1], TONE), 'audio/mpeg'),
    (r'/sounds/([A-Z]{2})/\w+\.mp3', lambda m: known(m[1], TONE), 'audio/mpeg'),
    (r'/soundzip/([A-Z]{2})(\d{2})\.zip', lambda m: sound_zip(m[1], m[2]), 'application/zip'),
    (r'/vocabulary/([A-Z]{2})mp3\.zip', lambda m: vocabulary_zip(m[1]), 'application/zip'),
    (r'/voc_images/images_[a-z]+\.zip', lambda m: pack((name, TILE) for name in DB['images']), 'application/zip'),
    (r'/alphabet/([A-Z]{2})_(images|audios)\.zip', lambda m: alphabet_zip(m[1], m[2]), 'application/zip'),
    (r'/lessons/([A-Z]{4})-(all|\d{3})\.zip', lambda m: lessons_zip(m[1], m[2]), 'application/zip'),
    (r'/anthems/\d+\.mp3', lambda m: TONE, 'audio/mpeg'),
    (r'/did_you_know/([A-Za-z]{2})(\d{3})\.HTM', lambda m: known(m[1], page('Did you know? %s %s' % (m[1], m[2]))), 'text/html; charset=utf-8'),
    (r'/(help|help_app)/help_([a-z_]+)\.htm', lambda m: page('Help (%s)' % m[2]), 'text/html; charset=utf-8'),
    (r'/grammar/([A-Z]{2})_([A-Z]{2})\.htm', lambda m: known(m[1], known(m[2], page('Grammar %s / %s' % (m[1], m[2])))), 'text/html; charset=utf-8'),
]

accounts = {}  # e-mail -> account
push_keys = {}  # registration id -> (type, device)
lock = threading.Lock()
next_id = [1]


def need(form, *names):
    missing = [n for n in names if not form.get(n)]
    if missing:
        raise ValueError('missing ' + ', '.join(missing))


def by_id(form):
    need(form, 'id')
    for account in accounts.values():
        if account['id'] == form['id']:
            return account
    raise ValueError('unknown user id')


def answer(account):
    return dict({'status': 'ok'}, **{k: account[k] for k in ('id', 'email', 'first_name', 'last_name')})


def create(form, password):
    account = {'id': str(next_id[0]), 'email': form['email'], 'password': password,
            'first_name': form.get('first_name', ''), 'last_name': form.get('last_name', '')}
    next_id[0] += 1
    accounts[form['email']] = account
    return account


def account_call(form):
    action = form.get('action')
    email = form.get('email', '').strip().lower()
    if email:
        form['email'] = email
    if action == 'register':
        need(form, 'email', 'password', 'first_name', 'last_name')
        if email in accounts:
            raise ValueError('e-mail already registered')
        return answer(create(form, form['password']))
    if action == 'signin':
        need(form, 'email', 'password')
        if email not in accounts:
            raise ValueError('unknown e-mail')
        if accounts[email]['password'] != form['password']:
            raise ValueError('wrong password')
        return answer(accounts[email])
    if action == 'google_signin':
        need(form, 'email')
        return answer(accounts[email] if email in accounts else create(form, None))
    if action == 'delete':
        account = by_id(form)
        del accounts[account['email']]
        return {'status': 'ok', 'id': account['id']}
    if action == 'certificate':
        need(form, 'email', 'learning', 'native', 'level')
        account = by_id(form)
        if account['email'] != email:
            raise ValueError('e-mail does not belong to this user')
        if form['level'] not in ('50', '100'):
            raise ValueError('level must be 50 or 100')
        if form['learning'].upper() not in DB['languages'] or form['native'].upper() not in DB['languages']:
            raise ValueError('unknown language')
        account.setdefault('certificates', []).append((form['learning'], form['native'], form['level']))
        return answer(account)
    if action == 'push_key':
        need(form, 'type', 'reg_id')
        push_keys[form['reg_id']] = (form['type'], form.get('device', ''))
        return {'status': 'ok'}
    raise ValueError('unknown action')


class Handler(BaseHTTPRequestHandler):

    def send(self, code, body, kind):
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        if self.command != 'HEAD':
            self.wfile.write(body)

    def do_GET(self):
        path = self.path.split('?')[0]
        for pattern, make, kind in ROUTES:
            m = re.fullmatch(pattern, path)
            if m:
                body = make(m)
                if body is not None:
                    return self.send(200, body, kind)
        self.send(404, b'not found\n', 'text/plain')

    do_HEAD = do_GET

    def do_POST(self):
        if self.path.split('?')[0] != '/api':
            return self.send(404, b'not found\n', 'text/plain')
        length = int(self.headers.get('Content-Length') or 0)
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode('utf-8')).items()}
        try:
            with lock:
                result = account_call(form)
        except ValueError as e:
            result = {'status': 'error', 'message': str(e)}
        self.send(200, json.dumps(result).encode('utf-8'), 'application/json')


if __name__ == '__main__':
    parser = argparse.ArgumentParser()
    parser.add_argument('--port', type=int, default=8765)
    ThreadingHTTPServer(('127.0.0.1', parser.parse_args().port), Handler).serve_forever()
