/*
 * Reads an OFX statement as plain text with regular expressions and applies it to the chosen
 * account in one transaction. ok first loads the account's open cheques into a map keyed by
 * normalized number. It then walks the statement's transactions and sets the clearing date of each
 * matching cheque. Finally it stores the ledger balance in the month column of the account's
 * yearly adjustment row. All of it commits together or is rolled back on any error.
 */
package contabil.cheque;

import componente.Acesso;
import componente.Util;

import contabil.DlgRelatorioBase;
import contabil.Global;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Date;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * Imports the bank statement of an account (OFX file) into the conciliation: each cheque of the
 * statement (CHECKNUM) still open in CONTABIL_CHEQUE gets the date it was cleared
 * (DT_REGULARIZACAO), and the ledger balance of the statement (LEDGERBAL) becomes the statement
 * balance of its month (CONTABIL_CONCIL_AJUSTE_EXTRATO).
 */
public class DlgImportarExtratoConciliacao extends DlgRelatorioBase {

    /**
     * Column names of CONTABIL_CONCIL_AJUSTE_EXTRATO indexed by month minus one, so MESES[0] is
     * January's column.
     */
    private static final String[] MESES = {"JANEIRO", "FEVEREIRO", "MARCO", "ABRIL", "MAIO", "JUNHO", "JULHO", "AGOSTO", "SETEMBRO", "OUTUBRO", "NOVEMBRO", "DEZEMBRO"};
    private final JComboBox cbConta;
    private final JTextField txtArquivo;

    public DlgImportarExtratoConciliacao(Acesso acesso) {
        super(null, acesso, "Importar Extrato para Conciliação");
        cbConta = adicionar("Conta:", comboSql("SELECT ID_CONTA, NOME || ' ' || COALESCE(NUMERO, '') FROM CONTABIL_CONTA WHERE ID_ORGAO = ? AND CAIXA = 'N' ORDER BY ID_CONTA",
                false, Global.Orgao.id));
        txtArquivo = adicionar("Arquivo OFX:", new JTextField(30));
        montar();
        setAcao("Importar");
    }

    /** The value of an OFX tag inside the text (up to the next tag or line end), or null. */
    private static String tag(String texto, String nome) {
        // OFX in SGML form can omit closing tags, so the value runs to the next '<' or line break.
        // Only the first occurrence in the text is taken; "<CHECKNUM>00123\n" gives "00123".
        Matcher m = Pattern.compile("<" + nome + ">\\s*([^<\\r\\n]*)").matcher(texto);
        return m.find() ? m.group(1).trim() : null;
    }

    /**
     * Reads the first eight characters as four digits of year, two of month and two of day, and
     * ignores any time or zone after them. A shorter or non-numeric string throws.
     */
    private static LocalDate data(String ofx) {
        return LocalDate.of(Integer.parseInt(ofx.substring(0, 4)), Integer.parseInt(ofx.substring(4, 6)), Integer.parseInt(ofx.substring(6, 8)));
    }

    private static String numero(String n) {
        // Keeps only digits and drops leading zeros, so "000123" in the statement matches "123" in
        // the register. A number with no nonzero digit, such as "0", gives null.
        String d = Util.extrairStr(n).replaceAll("\\D", "").replaceFirst("^0+", "");
        return d.isEmpty() ? null : d;
    }

    @Override
    protected void ok(boolean visualizar) throws Exception {
        // Exceptions thrown here reach ok's caller. The account is required because the cheque
        // lookup and the balance row are both keyed by it.
        if (cbConta.getSelectedItem() == null) {
            throw new IllegalArgumentException("Selecione a conta.");
        }
        // When the typed path is not an existing file, a chooser opens. Cancelling ends the import
        // with nothing changed.
        if (!new File(txtArquivo.getText()).isFile()) {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            txtArquivo.setText(fc.getSelectedFile().getPath());
        }
        // ISO-8859-1 maps every byte to a character, so reading never fails on decoding whatever
        // charset the file uses.
        String ofx = new String(Files.readAllBytes(new File(txtArquivo.getText()).toPath()), StandardCharsets.ISO_8859_1);
        int conta = Integer.parseInt(id(cbConta));
        // Keyed by normalized number. If two open cheques normalize to the same number, the later
        // row replaces the earlier one in the map.
        Map<String, Integer> abertos = new HashMap<String, Integer>();
        for (Object[] l : consultar("SELECT ID_CHEQUE, NUMERO FROM CONTABIL_CHEQUE WHERE ID_CONTA = ? AND ID_ORGAO = ? AND DT_REGULARIZACAO IS NULL"
                + " AND DATA_CANCELAMENTO IS NULL", conta, Global.Orgao.id)) {
            // Cheques whose number has no nonzero digit are left out, since they could never match
            // a CHECKNUM.
            if (numero(Util.extrairStr(l[1])) != null) {
                abertos.put(numero(Util.extrairStr(l[1])), ((Number) l[0]).intValue());
            }
        }
        int cheques = 0;
        // A separate transaction keeps the cheque updates and the balance together. The finally
        // block closes it however ok ends.
        Connection c = acesso.novaTransacao();
        try {
            // Splitting on the opening tag, ignoring case, gives one chunk per transaction. The
            // chunk before the first tag holds the header.
            for (String trn : ofx.split("(?i)<STMTTRN>")) {
                // remove lets each cheque match at most once, so a repeated CHECKNUM in the
                // statement does not update the same cheque twice. A null key finds nothing,
                // because the map never holds one.
                Integer cheque = abertos.remove(numero(tag(trn, "CHECKNUM")));
                String dt = tag(trn, "DTPOSTED");
                if (cheque != null && dt != null) {
                    // executar's result is added up, so cheques counts the rows this update
                    // changed.
                    cheques += executar(c, "UPDATE CONTABIL_CHEQUE SET DT_REGULARIZACAO = ? WHERE ID_CHEQUE = ?", Date.valueOf(data(dt)), cheque);
                }
            }
            // Both tags are searched from the LEDGERBAL block onward, so BALAMT and DTASOF from
            // blocks earlier in the file are not picked up.
            String saldo = ofx.contains("<LEDGERBAL>") ? tag(ofx.substring(ofx.indexOf("<LEDGERBAL>")), "BALAMT") : null;
            String dtSaldo = ofx.contains("<LEDGERBAL>") ? tag(ofx.substring(ofx.indexOf("<LEDGERBAL>")), "DTASOF") : null;
            String msgSaldo = "";
            // A balance dated outside the current exercício is ignored, and the message then
            // leaves it out.
            if (saldo != null && dtSaldo != null && data(dtSaldo).getYear() == Global.exercicio) {
                String coluna = MESES[data(dtSaldo).getMonthValue() - 1];
                // A comma decimal separator is turned into a point. The value is stored as the
                // text of the parsed double, so "1234,50" becomes "1234.5".
                String valor = String.valueOf(Double.parseDouble(saldo.replace(",", ".")));
                // Update, then insert: when no row exists yet for the account, órgão and
                // exercício, one is created with only this month's column set.
                if (executar(c, "UPDATE CONTABIL_CONCIL_AJUSTE_EXTRATO SET " + coluna + " = ? WHERE ID_CONTA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ?",
                        valor, conta, Global.Orgao.id, Global.exercicio) == 0) {
                    executar(c, "INSERT INTO CONTABIL_CONCIL_AJUSTE_EXTRATO (ID_CONTA, ID_ORGAO, ID_EXERCICIO, " + coluna + ") VALUES (?, ?, ?, ?)",
                            conta, Global.Orgao.id, Global.exercicio, valor);
                }
                msgSaldo = "\nSaldo do extrato em " + Util.getNomeMes(data(dtSaldo).getMonthValue()) + ": " + Util.parseSqlToBrFloat(Double.parseDouble(valor));
            }
            // The message comes after the commit, so it appears only once the data is saved.
            c.commit();
            Util.mensagemInformacao(cheques + " cheque(s) conciliado(s)." + msgSaldo);
        } catch (Exception e) {
            // Any failure undoes all cheque updates and the balance, and the exception is rethrown
            // to ok's caller.
            c.rollback();
            throw e;
        } finally {
            c.close();
        }
    }
}
