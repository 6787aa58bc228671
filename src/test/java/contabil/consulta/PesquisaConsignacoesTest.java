/*
 * Drives the consignações consulta over a stored conta-corrente file. banco() seeds a retaining
 * empenho, its extra empenho and January's file, and each test builds the panel, picks the month
 * and presses its buttons on the event thread. The file is built from the export's XML classes,
 * serialised by an XStream that ExportarContasCorrentes prepares, compressed and stored as the
 * month's archived court file. The first test compares January's file row with the consulta, and
 * the second adds February data and turns each difference into a VAR variation.
 */
package contabil.consulta;

import static contabil.BancoTeste.linhas;
import static contabil.BancoTeste.sql;
import static org.junit.jupiter.api.Assertions.*;

import com.thoughtworks.xstream.XStream;
import componente.Acesso;
import eddydata.modelo.tabela.EddyTableModel;
import contabil.BancoTeste;
import contabil.Global;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.EmissaoEmpenho_;

/** Consulta > Consignações (PesquisaConsignacoes2020): the stored conta-corrente file of a month against the extra empenhos. */
class PesquisaConsignacoesTest {

    static Acesso acesso;

    @BeforeAll
    static void banco() throws Exception {
        acesso = BancoTeste.novoBanco();
        Global.Orgao.id = BancoTeste.ORGAO;
        Global.exercicio = 2024;
        // empenho 5/2024 retains 100,00 on the consignação ficha 1 (2.1.8.8.1.01) through the extra empenho 40
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (1, '218810101000000', 'INSS', 6, 2024)");
        // Extra ficha 1 points at plan account 1, the consignação account the retentions are read
        // from.
        sql("INSERT INTO CONTABIL_FICHA_EXTRA (ID_EXTRA, ID_EXERCICIO, ID_ORGAO, ID_REGPLANO) VALUES (1, 2024, '010000', 1)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VALOR) VALUES (1, 5, 2024, '010000', 'EMO', '2024-01-10', 1000)");
        // ID_ORIGEM_EXTRA 1 ties extra empenho 40 to registro 1, empenho 5, so its 100,00 is
        // reported under 5/2024.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VALOR, ID_EXTRA, ID_ORIGEM_EXTRA)"
                + " VALUES (2, 40, 2024, '010000', 'EME', '2024-01-15', 100, 1, 1)");
        // January's file, as accepted by the court, holds the same 100,00 for empenho 5/2024
        EmissaoEmpenho_ e = new EmissaoEmpenho_();
        // The file row names empenho 5/2024 with a debit final balance of 100,00, the same figure
        // the consulta finds.
        e.setContaContabil("899510000");
        e.getNumeroEmpenho().setNumero(5);
        e.getNumeroEmpenho().setAno(2024);
        e.setDataEmissao(java.sql.Date.valueOf("2024-01-15"));
        e.getMovimentoContabil().setSaldoFinal(100);
        e.getMovimentoContabil().setNatFinal("D");
        DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2024, "A");
        d.getContasCorrentes().add(e);
        XStream x = new XStream();
        // Gives the XStream the export's settings, so toXML writes the layout the panel reads
        // back.
        ExportarContasCorrentes.prepararXStream(x, null, 2024);
        // MES_REFERENCIA 1 and ARMAZENADO 'S' mark this as January's stored file; COMPACTADO 'S'
        // matches the compactar call that packs the XML bytes.
        sql("INSERT INTO CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, DOCUMENTO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO)"
                + " VALUES ('SYRIRIA - CONTA CORRENTE ISOL', ?, '010000', 2024, 1, 'S', 'S')", FrmBalancetesExportados.compactar(x.toXML(d).getBytes()));
    }

    /** Filtrar on January, all rows listed: the empenho's row takes the consulta's value and date beside the file's, with no difference. */
    @Test
    void filtrarComparaOArquivoComAConsulta() throws Exception {
        PesquisaConsignacoes2020 pan = new PesquisaConsignacoes2020(null, acesso);
        JComboBox<?> mes = BancoTeste.atributo(pan, "txtMes");
        JCheckBox inconsistentes = BancoTeste.atributo(pan, "chkApenasInc");
        // The clicks run on the event thread, and invokeAndWait returns only after Filtrar has
        // filled the model.
        SwingUtilities.invokeAndWait(() -> {
            mes.setSelectedIndex(0);
            // Unchecked, so rows with no difference are listed as well.
            inconsistentes.setSelected(false);
            BancoTeste.botao(pan, "Filtrar").doClick();
        });
        EddyTableModel m = BancoTeste.atributo(pan, "eddyModel");
        assertEquals(1, m.getRowCount());
        // Columns 2 to 6 hold the two dates, the two values and their difference: 100.0 against
        // 100.0 gives 0.0.
        assertEquals("2024-01-15|2024-01-15|100.0|100.0|0.0", m.getCellAt(0, 2).getData() + "|" + m.getCellAt(0, 3).getData() + "|"
                + m.getCellAt(0, 4).getData() + "|" + m.getCellAt(0, 5).getData() + "|" + m.getCellAt(0, 6).getData());
    }

    /** Criar Variações on February: a difference above the file goes to the debit ficha (its debit is 899510000), one below it to the credit ficha. */
    @Test
    void variacaoSegueOSinalDaDiferenca() throws Exception {
        // empenhos 6/2024 and 7/2024 retain 150,00 and 80,00 in February; February's file holds 100,00 for each
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VALOR) VALUES (3, 6, 2024, '010000', 'EMO', '2024-02-05', 1000)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VALOR) VALUES (4, 7, 2024, '010000', 'EMO', '2024-02-05', 1000)");
        // Extra empenhos 41 and 42 point through ID_ORIGEM_EXTRA at registros 3 and 4, that is
        // empenhos 6 and 7.
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VALOR, ID_EXTRA, ID_ORIGEM_EXTRA)"
                + " VALUES (5, 41, 2024, '010000', 'EME', '2024-02-10', 150, 1, 3)");
        sql("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, ID_EXERCICIO, ID_ORGAO, TIPO_DESPESA, DATA, VALOR, ID_EXTRA, ID_ORIGEM_EXTRA)"
                + " VALUES (6, 42, 2024, '010000', 'EME', '2024-02-10', 80, 1, 4)");
        DetalheMovimentoMensal_ d = new DetalheMovimentoMensal_(2024, "A");
        // Both file rows hold 100,00, so empenho 6 retains 50,00 above its file and empenho 7
        // retains 20,00 below it.
        for (int n = 6; n <= 7; n++) {
            EmissaoEmpenho_ e = new EmissaoEmpenho_();
            e.setContaContabil("899510000");
            e.getNumeroEmpenho().setNumero(n);
            e.getNumeroEmpenho().setAno(2024);
            e.setDataEmissao(java.sql.Date.valueOf("2024-02-10"));
            e.getMovimentoContabil().setSaldoFinal(100);
            e.getMovimentoContabil().setNatFinal("D");
            d.getContasCorrentes().add(e);
        }
        XStream x = new XStream();
        ExportarContasCorrentes.prepararXStream(x, null, 2024);
        sql("INSERT INTO CONTABIL_TRIBUNAL_ARQUIVO (DESCRICAO, DOCUMENTO, ID_ORGAO, ID_EXERCICIO, MES_REFERENCIA, COMPACTADO, ARMAZENADO)"
                + " VALUES ('SYRIRIA - CONTA CORRENTE ISOL', ?, '010000', 2024, 2, 'S', 'S')", FrmBalancetesExportados.compactar(x.toXML(d).getBytes()));
        // VAR fichas 11 (debits 899510000) and 12 (credits it)
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (2, '899510000', 'EMISSAO', 6, 2024)");
        sql("INSERT INTO CONTABIL_PLANO_CONTA (ID_REGPLANO, ID_PLANO, NOME, NIVEL, ID_EXERCICIO) VALUES (3, '799510000', 'CONTROLE', 6, 2024)");
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, ID_FICHA, ID_EXERCICIO, REQUER_EMPENHO, REQUER_REFERENCIA) VALUES (11, 'VAR', 11, 2024, 'S', 'S')");
        sql("INSERT INTO CONTABIL_EVENTO (ID_EVENTO, TIPO_EVENTO, ID_FICHA, ID_EXERCICIO, REQUER_EMPENHO, REQUER_REFERENCIA) VALUES (12, 'VAR', 12, 2024, 'S', 'S')");
        // Ficha 11's item debits plan 2 (899510000) and credits plan 3; ficha 12's item below
        // swaps the two.
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_EVENTO, TIPO_EVENTO, ID_ITEM, ID_DEBITO, ID_CREDITO) VALUES (11, 'VAR', 1, 2, 3)");
        sql("INSERT INTO CONTABIL_EVENTO_ITEM (ID_EVENTO, TIPO_EVENTO, ID_ITEM, ID_DEBITO, ID_CREDITO) VALUES (12, 'VAR', 1, 3, 2)");

        PesquisaConsignacoes2020 pan = new PesquisaConsignacoes2020(null, acesso);
        JComboBox<?> mes = BancoTeste.atributo(pan, "txtMes");
        JTextField debito = BancoTeste.atributo(pan, "txtFichaDebito");
        JTextField credito = BancoTeste.atributo(pan, "txtFichaCredito");
        JTextField data = BancoTeste.atributo(pan, "txtDataVariacao");
        SwingUtilities.invokeAndWait(() -> {
            // Index 1 picks February, the month of the new file and empenhos.
            mes.setSelectedIndex(1);
            BancoTeste.botao(pan, "Filtrar").doClick();
            debito.setText("11");
            credito.setText("12");
            // The variation date falls inside February, the filtered month.
            data.setText("29/02/2024");
            BancoTeste.botao(pan, "Criar Variações").doClick();
        });
        // Empenho 6: 150 - 100 = 50.00 on debit ficha 11. Empenho 7: 80 - 100 = -20, which goes to
        // credit ficha 12 and is stored as a positive 20.00.
        assertEquals("6|11|50.00;7|12|20.00;", linhas("SELECT ID_EMPENHO, ID_FICHA, VALOR FROM CONTABIL_VARIACAO ORDER BY ID_EMPENHO"));
    }
}
