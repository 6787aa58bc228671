/*
 * Builds a consolidated bimonthly report of expense figures per budget function and subfunction
 * across every organ found in CONTABIL_ORGAO, reading stored monthly current-account XML files,
 * then fills a Jasper template and shows or prints it. The constructor opens a progress dialog,
 * and exibirRelatorio drives the rest: preencherOrgao loads the organ ids, getRelatorio loads and
 * deserializes each organ's files into lstCorrente and turns the accounts into sorted Tabela rows,
 * and getFuncao resolves code names along the way. The organ list must be filled before
 * getRelatorio runs, and setEnviarTransp must be called before exibirRelatorio to register the
 * printout for transparency.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.AlteracaoDotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.DotacaoOrcamentaria_;
import syriria.contascorrentes.xml.DotacaoUtilizada_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptSyririaAnexoIIConsolidado {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Holds the month file being scanned by the aggregation loop in getRelatorio.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Receives one DetalheMovimentoMensal_ per stored file, for all organs and months together, so
     * the aggregation sees the whole consolidation.
     */
    private ArrayList lstCorrente = new ArrayList();
    private int bim1;
    /**
     * Last month of the period; getRelatorio asks for files with MES_REFERENCIA up to this value
     * and expects exactly this many per organ.
     */
    private int bim2;
    /**
     * Must equal one of the six labels tested in exibirRelatorio, such as "3º BIMESTRE"; any other
     * text leaves the title empty and mes at 0.
     */
    private String bimestre;
    /**
     * True shows the report in a viewer, false sends it straight to the printer.
     */
    private boolean ver_tela = true;
    private String meses;
    private List<String> orgaos;
    private boolean enviarTransp;
    /**
     * Month number passed with the transparency upload, derived from bimestre in exibirRelatorio.
     */
    private int mes;

    /**
     * The progress dialog is made visible here and is disposed by exibirRelatorio once the report
     * is done or aborted.
     */
    public RptSyririaAnexoIIConsolidado(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String meses, Dialog dlg) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.meses = meses;

        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces a repaint now, since the slow work that follows runs on the same thread.
        progress.update(progress.getGraphics());

    }

    public void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";

        // Must come first because getRelatorio iterates over the orgaos list this fills.
        preencherOrgao();
        List lista = getRelatorio();
        // A null list means an organ lacked files and the user was already told, so only the
        // dialog is closed.
        if (lista == null) {
            progress.dispose();
            return;
        }
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Header data comes from the current session organ, not from the consolidated ones.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            // If no row comes back, the getters throw and the catch leaves orgao, cidade, estado
            // and the crest bytes null.
            qry.next();
            orgao = qry.getString(1);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // With no crest bytes the icon stays empty and the logo parameter receives a null image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());

        // mes is the last month of the chosen bimester, so "3º BIMESTRE" gives a January-to-June
        // title and mes 6.
        if (bimestre.equals("1º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + Global.exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
            mes = 2;
        } else if (bimestre.equals("2º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A ABRIL " + Global.exercicio + "/BIMESTRE MARÇO-ABRIL";
            mes = 4;
        } else if (bimestre.equals("3º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A JUNHO " + Global.exercicio + "/BIMESTRE MAIO-JUNHO";
            mes = 6;
        } else if (bimestre.equals("4º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A AGOSTO " + Global.exercicio + "/BIMESTRE JULHO-AGOSTO";
            mes = 8;
        } else if (bimestre.equals("5º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + Global.exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
            mes = 10;
        } else if (bimestre.equals("6º BIMESTRE")) {
            nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + Global.exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
            mes = 12;
        }

        Map parametros = new HashMap();
        // The template's orgao parameter receives the city name; secretaria and setor are passed
        // as null.
        parametros.put("orgao", cidade);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        // Signature names and roles are read per exercise year and mapped to the template's
        // signature parameters.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE  FROM EXERCICIO WHERE ID_EXERCICIO = " + Global.exercicio;
        EddyDataSource.Query qry_as = acesso.newQuery(sql);
        qry_as.next();
        String assinal = qry_as.getString("ASSINATURA1");
        String cargo_assinal = qry_as.getString("CARGO_ASSINA1");

        String assina2 = qry_as.getString("ASSINATURA2");
        String cargo_assina2 = qry_as.getString("CARGO_ASSINA2");

        String assina3 = qry_as.getString("ASSINATURA3");
        String cargo_assina3 = qry_as.getString("CARGO_ASSINA3");
        
        String conInterno = qry_as.getString("CONTROLE");
        String cargo_conInterno = qry_as.getString("CARGO_CONTROLE");

        parametros.put("nomePrefeito", assinal);
        parametros.put("cargoPrefeito", cargo_assinal);
        parametros.put("nomeSecretarioFinanca", assina2);
        parametros.put("cargoSecretarioFinanca", cargo_assina2);
        parametros.put("nomeContador", assina3);
        parametros.put("cargoContador", cargo_assina3);
        parametros.put("nomeControleInterno", conInterno);
        parametros.put("cargoControleInterno", cargo_conInterno);
        
        
        JasperPrint impressao = null;

        try {
            // The compiled template is loaded from the classpath and filled with the Tabela beans
            // through their getters.
            impressao = JasperFillManager.fillReport(this.getClass().getResourceAsStream("/rpt/REO_anexoII_syriria.jasper"), parametros, ds);
            
            if (isEnviarTransp()) {
                // The transparency type id is looked up by this description text; the filled print
                // is then stored with the exercise, mes and current organ.
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "DESPESAS POR FUNÇÃO E SUBFUNÇÃO - VER. 24/07/2019", 69);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mes, Global.Orgao.id, id, Global.Usuario.nome);
            }
            
            if (ver_tela) {
                // The false flag keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The false flag prints to the default printer without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in filling, uploading or printing is reported in one dialog and the
            // report is dropped.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);

        }
        progress.dispose();
    }

    /**
     * Replaces orgaos with every organ id, in ascending order, so each call starts from a fresh
     * list.
     */
    private void preencherOrgao() {
        orgaos = new ArrayList<>();
        String sql = "SELECT ID_ORGAO FROM CONTABIL_ORGAO \n"
                + "ORDER BY ID_ORGAO";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            orgaos.add(qry.getString("ID_ORGAO"));
        }
    }

    /**
     * Loads every organ's files into lstCorrente, then turns each qualifying account into a Tabela
     * row and sorts the rows; returns null when an organ has fewer or more files than bim2.
     */
    public List getRelatorio() {

        for (String org : orgaos) {
            try {
                // Only stored files of this organ, year and description up to month bim2 are read.
                String sql = "SELECT COMPACTADO, DOCUMENTO FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                        + "WHERE ID_ORGAO = " + Util.quotarStr(org) + "\n"
                        + "AND ID_EXERCICIO = " + Global.exercicio + "\n"
                        + "AND MES_REFERENCIA <= " + bim2 + "\n"
                        + "AND ARMAZENADO = 'S'\n"
                        + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'";

                String xml;
                Connection c = null;

                try {
                    c = acesso.novaTransacao();
                    EddyDataSource.Query rs = acesso.newQuery(sql);
                    // One file per month from January is required: with bim2 = 4 exactly four rows
                    // must exist; otherwise the whole report is abandoned, even after earlier
                    // organs loaded.
                    if (rs.getRowCount() != bim2) {
                        Util.erro("Faltam arquivos corrente no Orgão " + org, "");
                        return null;
                    }
                    while (rs.next()) {
                        // COMPACTADO 'S' marks a compressed document, which is decompressed before
                        // being read as text.
                        if (Util.extrairStr(rs.getString(1)).equals("S")) {
                            xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                        } else {
                            xml = new String(rs.getBytes(2));
                        }

                        try {
                            // XStream is configured through
                            // ExportarContasCorrentes.prepararXStream so it can read the files
                            // that class produces.
                            XStream x = new XStream(new XppDriver(new XmlFriendlyReplacer("_-", "_")));
                            ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                            lstCorrente.add((DetalheMovimentoMensal_) x.fromXML(xml));
                        } catch (Exception ex) {
                            // A file that cannot be parsed is reported and skipped, and the
                            // remaining months are still read.
                            Util.erro("Arquivo Invalido", ex);
                        }
                    }
                } finally {
                    // The transaction connection is closed whether the read succeeded or returned
                    // early.
                    c.close();
                    System.gc();
                }

            } catch (Exception ex) {
                // A failure for one organ is reported and the loop moves on to the next organ.
                Util.erro("Falha ao imprimir relatório.", ex);
            }

        }

        List lista = new ArrayList();
        int i = 0;

        // Sums reserve-of-contingency allocations across every account, month and organ into a
        // single row added after the loop.
        double totalCReserva = 0;

        for (int j = 0; j < lstCorrente.size(); j++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(j);
            for (ContaCorrente mm : corrente.getContasCorrentes()) {

                // Accounts whose final and initial balances are both zero or negative are ignored.
                if ((mm.getMovimentoContabil().getSaldoFinalDbl() > 0.00) || (mm.getMovimentoContabil().getSaldoInicialDbl() > 0.00)) {

                    // Each account gets its own row with totals reset, so the same function and
                    // subfunction can appear many times; the later sort puts such rows together.
                    Tabela tab = new Tabela();

                    double totalC7 = 0;
                    double totalD7 = 0;
                    double totalF7 = 0;
                    double totalH7 = 0;
                    String funcao = "";
                    String subfuncao = "";

                    if (mm instanceof DotacaoOrcamentaria_) {
                        DotacaoOrcamentaria_ dot = (DotacaoOrcamentaria_) mm;

                        // funcao is the function's name row; subfuncao is prefixed by the function
                        // code, so function 10 with subfunction 301 gives "10 " followed by the
                        // lookup of 301.
                        funcao = getFuncao(dot.getFuncao(), 1);
                        subfuncao = dot.getFuncao() + " " + getFuncao(dot.getSubFuncao(), 2);

                        // Initial allocation is debit minus credit on account 522110100, e.g.
                        // debit 1000 and credit 200 give 800; economic class 99 is kept out and
                        // goes to the reserve instead.
                        if (dot.getContaContabil().equals("522110100") && !dot.getClassificacaoEconomicaDespesa().startsWith("99")) {
                            totalC7 = dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }
                        
                        if (dot.getContaContabil().equals("522110100") && dot.getClassificacaoEconomicaDespesa().startsWith("99")) {
                            totalCReserva += dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                        // Accounts under 52212 or 52219 feed the second column as debit minus
                        // credit.
                        if (dot.getContaContabil().startsWith("52212") || dot.getContaContabil().startsWith("52219")) {
                            totalD7 = dot.getMovimentoContabil().getMovimentoDebitoDbl() - dot.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                    } else if (mm instanceof AlteracaoDotacaoOrcamentaria_) {
                        AlteracaoDotacaoOrcamentaria_ ado = (AlteracaoDotacaoOrcamentaria_) mm;

                        if (funcao.equals("") && subfuncao.equals("")) {
                            funcao = getFuncao(ado.getFuncao(), 1);
                            subfuncao = ado.getFuncao() + " " + getFuncao(ado.getSubFuncao(), 2);
                        }

                        if (ado.getContaContabil().startsWith("52212") || ado.getContaContabil().startsWith("52219")) {
                            totalD7 = ado.getMovimentoContabil().getMovimentoDebitoDbl() - ado.getMovimentoContabil().getMovimentoCreditoDbl();
                        }

                    } else if (mm instanceof DotacaoUtilizada_) {
                        DotacaoUtilizada_ du = (DotacaoUtilizada_) mm;

                        if (funcao.equals("") && subfuncao.equals("")) {
                            funcao = getFuncao(du.getFuncao(), 1);
                            subfuncao = du.getFuncao() + " " + getFuncao(du.getSubFuncao(), 2);
                        }

                        // Used-allocation accounts under 62213 are credit minus debit, the reverse
                        // sign of the allocation accounts.
                        if (du.getContaContabil().startsWith("62213")) {
                            totalF7 = du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        // These two accounts also start with 62213, so such an account fills both
                        // totalF7 and totalH7 with the same value, e.g. credit 500 and debit 100
                        // give 400 in each.
                        if (du.getContaContabil().equals("622130300") || du.getContaContabil().equals("622130400")) {
                            totalH7 = du.getMovimentoContabil().getMovimentoCreditoDbl() - du.getMovimentoContabil().getMovimentoDebitoDbl();
                        }
                    }

                    // Column mapping into the bean: C7 to dotacao, D7 to total1e, F7 to emp2, H7
                    // to liquida2; dotacao_atual is not set in this method.
                    tab.setDotacao(totalC7);
                    tab.setTotal1e(totalD7);
                    tab.setEmp2(totalF7);
                    tab.setLiquida2(totalH7);

                    // A row is kept only when both names resolved, getFuncao returning "" when no
                    // row matched, and at least one column is non-zero; accounts of other types
                    // leave the names empty and are dropped.
                    if (!funcao.equals("") && !subfuncao.equals("") && (totalC7 != 0 || totalD7 != 0 || totalF7 != 0 || totalH7 != 0)) {
                        tab.setFuncao(funcao);
                        tab.setSubfuncao(subfuncao);
                        lista.add(tab);
                    }
                }
            }
        }

        if (totalCReserva != 0) {
                // The reserve row uses the same label for function and subfunction and fills only
                // dotacao.
                Tabela tab = new Tabela();
                tab.setFuncao("RESERVA DE CONTINGÊNCIA");
                tab.setSubfuncao("RESERVA DE CONTINGÊNCIA");
                tab.setDotacao(totalCReserva);
                lista.add(tab);
            
        }
        
        // Text comparison on the labels, so codes order by characters: unpadded "10 ..." sorts
        // before "4 ...", and the reserve row, starting with a letter, sorts after digit-led
        // labels.
        Collections.sort(lista, new Comparator<Tabela>() {
            @Override
            public int compare(Tabela o1, Tabela o2) {
                int dif = o1.getFuncao().compareTo(o2.getFuncao());
                if (dif == 0) {
                    return o1.getSubfuncao().compareTo(o2.getSubfuncao());
                } else {
                    return dif;
                }

            }
        });
        return lista;
    }

    /**
     * tipo 1 looks up the code at any level, tipo 2 only at NIVEL 1; the first match is returned
     * as code and name joined by a space, or "" when nothing matches.
     */
    public String getFuncao(String idFuncao, int tipo) {
        String sql = "";

        if (tipo == 1) {
            sql = "SELECT ID_FUNCAO ||' '|| NOME AS FUNCAO from CONTABIL_FUNCAO\n"
                    + " WHERE ID_FUNCAO = " + Util.quotarStr(idFuncao);

        } else if (tipo == 2) {
            sql = "SELECT ID_FUNCAO ||' '|| NOME AS FUNCAO from CONTABIL_FUNCAO\n"
                    + " WHERE ID_FUNCAO = " + Util.quotarStr(idFuncao) + "\n"
                    + " AND NIVEL = 1";

        }

        // Any tipo other than 1 or 2 leaves sql empty before it is run.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        return qry.next()
                ? qry.getString(1)
                : "";
    }

    /**
     * Row bean handed to JRBeanCollectionDataSource; the template reads each column through the
     * getter of the same property name.
     */
    public class Tabela {

        private String funcao;
        private String subfuncao;
        /**
         * Initial allocation for the function and subfunction, or the reserve total on the reserve
         * row.
         */
        private double dotacao;
        /**
         * Not filled by getRelatorio, so it stays 0.0 in every row.
         */
        private double dotacao_atual;
        /**
         * Credit-minus-debit total of the 62213 accounts.
         */
        private double emp2;
        /**
         * Credit-minus-debit total of accounts 622130300 and 622130400.
         */
        private double liquida2;
        /**
         * Debit-minus-credit total of the 52212 and 52219 accounts.
         */
        private double total1e;

        public String getFuncao() {
            return funcao;
        }

        public void setFuncao(String funcao) {
            this.funcao = funcao;
        }

        public String getSubfuncao() {
            return subfuncao;
        }

        public void setSubfuncao(String subfuncao) {
            this.subfuncao = subfuncao;
        }

        public double getDotacao() {
            return dotacao;
        }

        public void setDotacao(double dotacao) {
            this.dotacao = dotacao;
        }

        public double getDotacao_atual() {
            return dotacao_atual;
        }

        public void setDotacao_atual(double dotacao_atual) {
            this.dotacao_atual = dotacao_atual;
        }

        public double getEmp2() {
            return emp2;
        }

        public void setEmp2(double emp2) {
            this.emp2 = emp2;
        }

        public double getLiquida2() {
            return liquida2;
        }

        public void setLiquida2(double liquida2) {
            this.liquida2 = liquida2;
        }

        public double getTotal1e() {
            return total1e;
        }

        public void setTotal1e(double total1e) {
            this.total1e = total1e;
        }

    }

    /**
     * @return the enviarTransp
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    /**
     * @param enviarTransp the enviarTransp to set
     */
    public void setEnviarTransp(boolean enviarTransp) {
        // Read by exibirRelatorio after filling, so it must be set before that call.
        this.enviarTransp = enviarTransp;
    }

}
