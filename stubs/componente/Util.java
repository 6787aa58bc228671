/*
 * Replacement written for this program: stands in for the maker's library class componente.Util, the static helpers
 * used everywhere (message boxes, SQL quoting, Brazilian date/number conversion, masks, text files, form helpers).
 */
package componente;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;
import javax.swing.*;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

public class Util {

    public static final Locale BR = new Locale("pt", "BR");
    private static final String[] MESES = {"JANEIRO", "FEVEREIRO", "MARÇO", "ABRIL", "MAIO", "JUNHO", "JULHO",
        "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"};

    private static SimpleDateFormat fmt(String p) {
        SimpleDateFormat f = new SimpleDateFormat(p);
        f.setLenient(false);
        return f;
    }

    private static DecimalFormat decimal(String padrao) {
        return new DecimalFormat(padrao, new DecimalFormatSymbols(BR));
    }

    // ---------------------------------------------------------------- messages

    public static void mensagemErro(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Erro", JOptionPane.ERROR_MESSAGE);
    }

    public static void mensagemAlerta(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Atenção", JOptionPane.WARNING_MESSAGE);
    }

    public static void mensagemInformacao(String msg) {
        JOptionPane.showMessageDialog(null, msg, "Informação", JOptionPane.INFORMATION_MESSAGE);
    }

    public static boolean confirmado(String msg) {
        return JOptionPane.showConfirmDialog(null, msg, "Confirmação", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /** Error box with the message and the cause (an exception, or a text). */
    public static void erro(String msg, Object causa) {
        String detalhe;
        if (causa instanceof Throwable) {
            ((Throwable) causa).printStackTrace();
            detalhe = ((Throwable) causa).getMessage();
        } else {
            detalhe = extrairStr(causa);
        }
        mensagemErro(detalhe == null || detalhe.isEmpty() ? msg : msg + "\n\nCausa: " + detalhe);
    }

    public static void abrirURL(String url) {
        try {
            Desktop.getDesktop().browse(new URI(url.trim().replace(" ", "%20")));
        } catch (Exception e) {
            erro("Não foi possível abrir o endereço " + url, e);
        }
    }

    // ---------------------------------------------------------------- extraction

    public static String extrairStr(Object o) {
        if (o == null) return "";
        if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
        if (o instanceof Double || o instanceof Float) return BigDecimal.valueOf(((Number) o).doubleValue()).toPlainString();
        if (o instanceof byte[]) return new String((byte[]) o);
        return o.toString();
    }

    public static int extrairInteiro(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        String s = extrairStr(o).trim();
        if (s.isEmpty()) return 0;
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return (int) extrairDouble(s);
        }
    }

    public static double extrairDouble(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        String s = extrairStr(o).trim();
        if (s.isEmpty()) return 0.0;
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return parseBrStrToDouble(s);
        }
    }

    public static Date extrairDate(Object o) {
        if (o == null || o instanceof Date) return (Date) o;
        String s = extrairStr(o).trim();
        if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            try {
                return fmt("yyyy-MM-dd").parse(s.substring(0, 10));
            } catch (ParseException e) {
                return null;
            }
        }
        return data(s);
    }

    /** The number in Java format, or 0 when the text is not one. */
    public static double tentarExtrairDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- dates

    public static String hoje() {
        return fmt("dd/MM/yyyy").format(new Date());
    }

    public static long agora() {
        return System.currentTimeMillis();
    }

    private static Calendar cal(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    public static int getAno(Date d) {
        return cal(d).get(Calendar.YEAR);
    }

    public static int getMes(Date d) {
        return cal(d).get(Calendar.MONTH) + 1;
    }

    /** The month of a dd/MM/yyyy text; 0 when it is not a date (the anulação de receita asks it of an empty reference date after its own warning). */
    public static int getMes(String dataBr) {
        Date d = data(dataBr);
        return d == null ? 0 : getMes(d);
    }

    public static int getAno(String dataBr) {
        return getAno(parseBrStrToDate(dataBr));
    }

    public static int getDia(String dataBr) {
        return getDia(parseBrStrToDate(dataBr));
    }

    public static int getDia(Date d) {
        return cal(d).get(Calendar.DAY_OF_MONTH);
    }

    public static String getNomeMes(int mes) {
        return mes >= 1 && mes <= 12 ? MESES[mes - 1] : "";
    }

    public static String ultimoDiaMes(int mes, int ano) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(ano, mes - 1, 1);
        return String.valueOf(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public static String getPrimeiroDiaMes(int mes, int ano) {
        return "01/" + Texto.strZero(mes, 2) + "/" + ano;
    }

    public static String getUltimoDiaMes(int mes, int ano) {
        return ultimoDiaMes(mes, ano) + "/" + Texto.strZero(mes, 2) + "/" + ano;
    }

    public static boolean isDate(Object o) {
        String s = o instanceof JTextComponent ? ((JTextComponent) o).getText() : extrairStr(o);
        return s.trim().matches("\\d{2}/\\d{2}/\\d{4}") && data(s) != null;
    }

    /** A dd/MM/yyyy text (or yyyy-MM-dd, as in the XML files, or yyyy/MM/dd) as a date; null when it is not a date. */
    private static Date data(String s) {
        try {
            String t = s.trim();
            return fmt(t.matches("\\d{4}-\\d{2}-\\d{2}.*") ? "yyyy-MM-dd" : t.matches("\\d{4}/\\d{2}/\\d{2}.*") ? "yyyy/MM/dd" : "dd/MM/yyyy").parse(t);
        } catch (Exception e) {
            return null;
        }
    }

    /** A dd/MM/yyyy text (or yyyy-MM-dd, or yyyy/MM/dd) as a date; IllegalArgumentException when it is not a date (an empty field too). */
    public static Date parseBrStrToDate(String s) {
        Date d = data(s);
        if (d == null) throw new IllegalArgumentException("Data inválida: " + s);
        return d;
    }

    /** dd/MM/yyyy to yyyy-MM-dd (unquoted), by position: an empty mask "  /  /    " gives "    -  -  "; other text (a yyyy-MM-dd date, "") as it is. */
    public static String brToJavaDate(String s) {
        String t = extrairStr(s);
        if (t.length() != 10 || t.charAt(2) != '/' || t.charAt(5) != '/') return t;
        return t.substring(6, 10) + "-" + t.substring(3, 5) + "-" + t.substring(0, 2);
    }

    /** A date (or a dd/MM/yyyy or yyyy-MM-dd text) as an SQL literal 'yyyy-MM-dd'; null when empty. */
    public static String parseSqlDate(Object o) {
        Date d = extrairDate(o);
        return d == null ? "null" : "'" + fmt("yyyy-MM-dd").format(d) + "'";
    }

    /** A date (or a yyyy-MM-dd text) as dd/MM/yyyy; "" when empty. */
    public static String parseSqlToBrDate(Object o) {
        Date d = extrairDate(o);
        return d == null ? "" : fmt("dd/MM/yyyy").format(d);
    }

    public static String parseSqlToBrTimestamp(Date d) {
        return d == null ? "" : fmt("dd/MM/yyyy HH:mm:ss").format(d);
    }

    public static String parseDateToXML(Date d) {
        return d == null ? null : fmt("yyyy-MM-dd").format(d);
    }

    // ---------------------------------------------------------------- numbers

    public static double truncarValor(double valor, int casas) {
        if (Double.isNaN(valor) || Double.isInfinite(valor)) return valor;
        // the first rounding far below the cut drops binary noise (10.129999999999999 is taken as 10.13)
        return BigDecimal.valueOf(valor).setScale(casas + 9, RoundingMode.HALF_UP).setScale(casas, RoundingMode.DOWN).doubleValue();
    }

    /** Brazilian number text (1.234,56, optional R$) to double; 0 when empty or not a number. */
    public static double parseBrStrToDouble(String s) {
        String t = extrairStr(s).replace("R$", "").replace(" ", "").replace(".", "").replace(',', '.');
        if (t.isEmpty()) return 0;
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String brToJavaFloat(String s) {
        return extrairStr(s).trim().replace(".", "").replace(',', '.');
    }

    public static boolean isBrFloat(String s) {
        return s != null && s.trim().matches("-?(\\d{1,3}(\\.\\d{3})*|\\d+)(,\\d+)?");
    }

    public static boolean isFloat(String s) {
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInteger(String s) {
        return s != null && s.trim().matches("-?\\d+");
    }

    public static boolean isNumeric(String s) {
        return s != null && s.trim().matches("-?\\d+([.,]\\d+)?");
    }

    /** A number as Brazilian text #,##0.00. */
    public static String parseSqlToBrFloat(Object o) {
        return decimal("#,##0.00").format(extrairDouble(o));
    }

    public static String parseDoubleToXML(double v) {
        return decimal("0.00").format(v).replace(',', '.');
    }

    public static String exibirValor(int casas, Double v) {
        return decimal(casas > 0 ? "#,##0." + "0".repeat(casas) : "#,##0").format(v == null ? 0 : v);
    }

    /** Number formatted with the DecimalFormat pattern (e.g. "00" gives 05). */
    public static String formatar(String padrao, Object v) {
        if (!(v instanceof Number)) {
            String s = extrairStr(v).trim();
            if (!isNumeric(s)) return s;
            v = Double.parseDouble(s.replace(',', '.'));
        }
        return decimal(padrao).format(v);
    }

    public static String formatarDecimal(String padrao, Object v) {
        return formatar(padrao, v instanceof Number ? v : extrairDouble(v));
    }

    // ---------------------------------------------------------------- SQL

    /** Text as an SQL literal: 'x' with quotes doubled; null when null or empty. */
    public static String quotarStr(Object o) {
        if (o == null) return "null";
        String s = extrairStr(o);
        return s.isEmpty() ? "null" : "'" + s.replace("'", "''") + "'";
    }

    public static String parseSqlStr(Object o) {
        return quotarStr(o);
    }

    /** Integer text for SQL; null when empty or not a number. */
    public static String parseSqlInt(Object o) {
        if (o instanceof Number) return String.valueOf(((Number) o).longValue());
        String s = extrairStr(o).trim();
        return s.matches("-?\\d+") ? s : "null";
    }

    /** Brazilian number text (or a number) as an SQL number; null when empty. */
    public static String parseSqlFloat(Object o) {
        if (o instanceof Number) return BigDecimal.valueOf(((Number) o).doubleValue()).toPlainString();
        String s = extrairStr(o).trim();
        if (s.isEmpty()) return "null";
        String t = brToJavaFloat(s.replace("R$", "").trim());
        return isFloat(t) ? t : "null";
    }

    /** INSERT from a list of {field, SQL value} pairs (String[] or CampoValor). */
    public static String montarInsert(List dados, String tabela) {
        StringBuilder campos = new StringBuilder(), valores = new StringBuilder();
        for (Object o : dados) {
            String[] p = par(o);
            if (campos.length() > 0) {
                campos.append(", ");
                valores.append(", ");
            }
            campos.append(p[0]);
            valores.append(p[1]);
        }
        return "INSERT INTO " + tabela + " (" + campos + ") VALUES (" + valores + ")";
    }

    public static String montarUpdate(List dados, String tabela, String condicao) {
        StringBuilder sb = new StringBuilder();
        for (Object o : dados) {
            String[] p = par(o);
            sb.append(sb.length() > 0 ? ", " : "").append(p[0]).append(" = ").append(p[1]);
        }
        return "UPDATE " + tabela + " SET " + sb + " WHERE " + condicao;
    }

    private static String[] par(Object o) {
        if (o instanceof CampoValor) return new String[]{((CampoValor) o).getCampo(), ((CampoValor) o).getValor()};
        return (String[]) o;
    }

    public static String colocarVirgula(Object itens) {
        return juntar(itens, ", ");
    }

    public static String colocarAnd(Object itens) {
        return juntar(itens, " AND ");
    }

    private static String juntar(Object itens, String sep) {
        StringJoiner j = new StringJoiner(sep);
        for (Object o : (Collection<?>) itens) j.add(extrairStr(o));
        return j.toString();
    }

    /** Runs a script: commands separated by ';' at the end of a line, each on the main connection. */
    public static void executarSQLbdLote(Acesso acesso, String script, boolean exibirErro) throws SQLException {
        try (Statement st = acesso.getConexao().createStatement()) {
            for (String cmd : script.split(";\\s*(\\r?\\n|$)")) {
                if (cmd.trim().isEmpty()) continue;
                try {
                    st.execute(cmd);
                } catch (SQLException e) {
                    if (exibirErro) erro("Falha ao executar comando:\n" + cmd, e);
                    else System.err.println(e.getMessage() + "\n" + cmd);
                }
            }
        }
    }

    // ---------------------------------------------------------------- masks and validation

    /** Applies a mask: '#' takes the next character of the value, other characters are copied; "0000" pads with zeros. */
    public static String mascarar(Object padrao, Object valor) {
        String mascara = extrairStr(padrao);
        String v = extrairStr(valor).trim();
        if (mascara.matches("0+")) return Texto.strZero(v, mascara.length());
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (char m : mascara.toCharArray()) {
            if (i >= v.length()) break;
            if (m == '*') break;
            sb.append(m == '#' ? v.charAt(i++) : m);
        }
        return sb.append(v.substring(i)).toString();
    }

    /** Removes from the text the literal characters of the mask (everything but '#'); without a mask the text is kept. */
    public static String desmascarar(String mascara, String valor) {
        if (valor == null) return "";
        if (mascara == null) return valor;
        StringBuilder sb = new StringBuilder();
        for (char c : valor.toCharArray()) {
            if (c == '#' || mascara.indexOf(c) < 0) sb.append(c);
        }
        return sb.toString();
    }

    public static boolean gramaticaConfere(String regex, String texto) {
        return texto != null && texto.matches(regex);
    }

    public static boolean cpfValido(String cpf) {
        String s = extrairStr(cpf).replaceAll("\\D", "");
        if (s.length() != 11 || s.chars().distinct().count() == 1) return false;
        return s.charAt(9) - '0' == digito(s, 9, 10) && s.charAt(10) - '0' == digito(s, 10, 11);
    }

    private static int digito(String s, int n, int pesoInicial) {
        int soma = 0;
        for (int i = 0; i < n; i++) soma += (s.charAt(i) - '0') * (pesoInicial - i);
        int r = 11 - soma % 11;
        return r >= 10 ? 0 : r;
    }

    public static boolean cnpjValido(String cnpj) {
        String s = extrairStr(cnpj).replaceAll("\\D", "");
        if (s.length() != 14 || s.chars().distinct().count() == 1) return false;
        return s.charAt(12) - '0' == digitoCnpj(s, 12) && s.charAt(13) - '0' == digitoCnpj(s, 13);
    }

    private static int digitoCnpj(String s, int n) {
        int soma = 0, peso = n - 7;
        for (int i = 0; i < n; i++) {
            soma += (s.charAt(i) - '0') * peso;
            peso = peso == 2 ? 9 : peso - 1;
        }
        int r = soma % 11;
        return r < 2 ? 0 : 11 - r;
    }

    public static boolean cgcValido(String cgc) {
        return cnpjValido(cgc);
    }

    /** Similarity of two texts from 0 to 1 (shared character pairs, Dice coefficient). */
    public static double checkStrings(String a, String b) {
        List<String> pa = pares(a), pb = pares(b);
        int total = pa.size() + pb.size();
        if (total == 0) return 0;
        int comuns = 0;
        for (String p : pa) if (pb.remove(p)) comuns++;
        return 2.0 * comuns / total;
    }

    private static List<String> pares(String s) {
        List<String> l = new ArrayList<>();
        String t = extrairStr(s).toUpperCase();
        for (int i = 0; i + 1 < t.length(); i++) l.add(t.substring(i, i + 2));
        return l;
    }

    // ---------------------------------------------------------------- stored password encoding

    /** Reversible: applying it twice with the same key gives the text back. */
    public static String criptografar32(String texto, int chave) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < texto.length(); i++) sb.append((char) (texto.charAt(i) ^ ((chave + i) % 32)));
        return sb.toString();
    }

    public static String criptografarHex(String texto) {
        StringBuilder sb = new StringBuilder();
        for (char c : texto.toCharArray()) sb.append(String.format("%04x", (int) c));
        return sb.toString();
    }

    /** Inverse of criptografarHex; throws IllegalArgumentException when the text is not such an encoding. */
    public static String decriptografarHex(String hex) {
        if (hex.length() % 4 != 0 || !hex.matches("[0-9a-fA-F]*")) throw new IllegalArgumentException("Texto não codificado.");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 4) sb.append((char) Integer.parseInt(hex.substring(i, i + 4), 16));
        return sb.toString();
    }

    // ---------------------------------------------------------------- files

    public static void criarArquivoTexto(String caminho, Object conteudo) throws FileNotFoundException {
        try (PrintWriter pw = new PrintWriter(caminho)) {
            pw.print(extrairStr(conteudo));
        }
    }

    public static void criarArquivoBranco(String caminho) {
        try {
            criarArquivoTexto(caminho, "");
        } catch (FileNotFoundException e) {
            erro("Não foi possível criar o arquivo " + caminho, e);
        }
    }

    public static String extrairDiretorio(String caminho) {
        File f = new File(caminho).getParentFile();
        return f == null ? "" : f.getPath() + File.separator;
    }

    /** Text of a resource found through the class. */
    public static String lerTxt(String recurso, Class<?> c) throws IOException {
        try (InputStream in = c.getResourceAsStream(recurso)) {
            if (in == null) throw new FileNotFoundException(recurso);
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Reads the lines of a text file into the list; returns the whole text. */
    public static String lerTxt(String arquivo, List<String> linhas) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new FileReader(arquivo))) {
            for (String l; (l = br.readLine()) != null; ) {
                linhas.add(l);
                sb.append(l).append('\n');
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- Swing helpers

    private static List<Component> componentes(Container c, List<Component> l) {
        for (Component x : c.getComponents()) {
            l.add(x);
            if (x instanceof Container && !(x instanceof JComboBox)) componentes((Container) x, l);
        }
        return l;
    }

    public static void limparCampos(JPanel painel) {
        for (Component c : componentes(painel, new ArrayList<>())) {
            if (c instanceof JTextComponent) ((JTextComponent) c).setText("");
            else if (c instanceof JCheckBox) ((JCheckBox) c).setSelected(false);
            else if (c instanceof CampoInvisivel) ((CampoInvisivel) c).setInfo(null);
        }
    }

    public static void limparGrid(JTable tabela) {
        if (tabela.getModel() instanceof DefaultTableModel) ((DefaultTableModel) tabela.getModel()).setRowCount(0);
    }

    /** Names of the named fields of the panel. */
    public static Vector<String> obterCampos_nomes(JPanel painel) {
        Vector<String> v = new Vector<>();
        for (Component c : componentes(painel, new ArrayList<>()))
            if (c.getName() != null && (c instanceof JTextComponent || c instanceof CampoInvisivel)) v.add(c.getName());
        return v;
    }

    /** Fills the named fields of the panel from the columns of the same name of the current row. */
    public static void inserirCampos_valores(JPanel painel, ResultSet rs) throws SQLException {
        for (Component c : componentes(painel, new ArrayList<>())) {
            if (c.getName() == null) continue;
            Object v;
            try {
                v = rs.getObject(c.getName());
            } catch (SQLException e) {
                continue;
            }
            String s = v instanceof Date ? parseSqlToBrDate(v) : extrairStr(v);
            if (c instanceof JTextComponent) ((JTextComponent) c).setText(s);
            else if (c instanceof CampoInvisivel) ((CampoInvisivel) c).setInfo(s);
        }
    }

    /** Selects the combo item whose id (CampoValor) or text is the given value. */
    public static void selecionarItemCombo(Object valor, JComboBox combo) {
        String[] ids = valor instanceof String[] ? (String[]) valor : null;
        for (int i = 0; i < combo.getItemCount(); i++) {
            Object item = combo.getItemAt(i);
            boolean igual;
            if (ids != null) igual = item instanceof CampoValor && Arrays.equals(ids, ((CampoValor) item).getMultId());
            else igual = item instanceof CampoValor ? extrairStr(valor).equals(((CampoValor) item).getId())
                    : extrairStr(valor).equals(extrairStr(item));
            if (igual) {
                combo.setSelectedIndex(i);
                return;
            }
        }
        combo.setSelectedIndex(-1);
    }

    /** Selects the first combo item whose text starts with the given text. */
    public static void buscarItemCombo(String texto, JComboBox combo) {
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (extrairStr(combo.getItemAt(i)).toUpperCase().startsWith(texto.toUpperCase())) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /** Fixed-width text for bank and TCE files. */
    public static class Texto {

        public static String strZero(Object valor, int tamanho) {
            String s = valor instanceof Number && !(valor instanceof Double || valor instanceof Float || valor instanceof BigDecimal)
                    ? String.valueOf(((Number) valor).longValue()) : extrairStr(valor).trim();
            StringBuilder sb = new StringBuilder();
            for (int i = s.length(); i < tamanho; i++) sb.append('0');
            return sb.append(s).toString();
        }

        public static String strZeroDireita(String valor, int tamanho) {
            StringBuilder sb = new StringBuilder(extrairStr(valor));
            while (sb.length() < tamanho) sb.append('0');
            return sb.toString();
        }

        public static String alinharEsquerda(String valor, int tamanho) {
            String s = extrairStr(valor);
            return s.length() >= tamanho ? s.substring(0, tamanho) : s + " ".repeat(tamanho - s.length());
        }

        public static String alinharDireita(String valor, int tamanho) {
            String s = extrairStr(valor);
            return s.length() >= tamanho ? s.substring(0, tamanho) : " ".repeat(tamanho - s.length()) + s;
        }
    }
}
