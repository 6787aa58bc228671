/*
 * Produces a revenue report that spans up to twelve monthly documents. exibirRelatorio reads the
 * body's name, image, state and signatories into a parameter map, then calls getBalancoSyriria to
 * add one column per month before it fills a Jasper template and shows, prints or also stores the
 * result. getBalancoSyriria loads the stored current-account XML files of the current and previous
 * exercise up to a cut-off reference and turns them into objects with XStream. It sorts them
 * newest first and sums credit-minus-debit movements into lettered buckets chosen by
 * classification prefix, keeping running totals that the getters expose. The query reads
 * refBimestral and bim2, so exibirRelatorio's monthly adjustment of both must come before the
 * load, and getBalancoSyriria also accepts a null map when only the totals are wanted.
 */
package relatorio.balanco.syriria;

import syriria.FrmBalancetesExportados;
import syriria.contascorrentes.ContaCorrente;
import syriria.contascorrentes.ExportarContasCorrentes;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.contascorrentes.xml.PrevisaoReceitaOrcamentaria_;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRResultSetDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the SYRIRIA Annex III report from stored monthly current-account XML documents. It also
 * exposes the resulting totals through getters for other callers.
 */
public class RptSyririaAnexoIII_xml_2019 {
    /**
     * Database access used for every query here; its novaTransacao opens the connection that
     * getBalancoSyriria closes in its finally block.
     */
    private final Acesso acesso;
    /**
     * Created in the constructor; getBalancoSyriria moves its bar one step per loaded document and
     * disposes it, and exibirRelatorio disposes it again on its exit paths.
     */
    private final DlgProgresso progress;
    /**
     * The document being summed by the loop in getBalancoSyriria; it has meaning only during that
     * loop.
     */
    private DetalheMovimentoMensal_ corrente;
    /**
     * Raw list of DetalheMovimentoMensal_ documents filled by getBalancoSyriria; nothing in this
     * class clears it, so it holds every document loaded by this instance.
     */
    private final ArrayList lstCorrente = new ArrayList();

    private final int bim1;
    /**
     * Least number of files the current exercise must have before the query returns any rows;
     * exibirRelatorio replaces it with mes in monthly mode.
     */
    private int bim2;
    /**
     * Bimester label such as "3º BIMESTRE"; it must match one of six exact labels, otherwise the
     * title stays empty and mesRef keeps its earlier value.
     */
    private final String bimestre;
    /**
     * True shows the progress dialog and opens the report in a viewer; false sends the report
     * straight to the printer.
     */
    private boolean ver_tela = true;
    /**
     * Results of the last getBalancoSyriria run, read through the getters; the setters only
     * overwrite them until the next run.
     */
    private double totExercicioAnt;
    private double totExercicioAtual;
    private double totExercicioAtual2;
    private double totExercicioAtual3;
    /**
     * Sums of the u and v buckets over all loaded documents; each getBalancoSyriria run starts
     * them from zero.
     */
    private double totTransfIndividuais;
    private double totTransfBancada;
    /**
     * Previous-year references for months 14 and 13, for example "201814" and "201813" when
     * exercicio is 2019, which the query leaves out.
     */
    private final String refAnual14;
    private final String refAnual13;
    /**
     * Upper bound for the yyyymm reference of the files to load, compared as a number in the SQL.
     */
    private String refBimestral;
    private final int exercicio;
    /**
     * True selects bimester mode, where twelve files are required and the title comes from
     * bimestre; false selects monthly mode, driven by mes.
     */
    private final boolean periodo;
    private int mes;
    /**
     * When set, exibirRelatorio also stores the filled report through
     * Funcao.inserirRelatorioTransp.
     */
    private boolean enviarTransp;
    /**
     * Month passed along with the stored report: the last month of the bimester, or mes in monthly
     * mode.
     */
    private int mesRef;

    /**
     * Only stores the arguments and prepares the progress dialog; no query runs until
     * exibirRelatorio or getBalancoSyriria is called.
     */
    public RptSyririaAnexoIII_xml_2019(Acesso acesso, boolean visualizar, int bim1, int bim2, String bimestre, String refBimestral,
                                       int exercicio, java.awt.Dialog dlg, boolean periodo, int mes) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.bim1 = bim1;
        this.bim2 = bim2;
        this.bimestre = bimestre;
        this.refBimestral = refBimestral;
        this.exercicio = exercicio;
        this.periodo = periodo;
        this.mes = mes;
        this.refAnual14 = (exercicio - 1) + "14";
        this.refAnual13 = (exercicio - 1) + "13";
        if (dlg != null) {
            progress = new DlgProgresso(dlg, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // The dialog is shown only for on-screen viewing, and update paints it at once so the
        // label appears before the queries that follow on the same thread.
        if(visualizar) {
            progress.setVisible(true);
        }
        progress.update(progress.getGraphics());
    }

    /**
     * Stops after disposing the progress dialog, without filling anything, when getBalancoSyriria
     * wrote no c0 key.
     */
    public void exibirRelatorio() {
        // secretaria and setor are never assigned, so their report parameters are always null.
        String secretaria = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String nome_bim = "";

        if(!periodo)
        {
            // Monthly mode takes its cut-off from Global.exercicio, not from the exercicio field.
            // With Global.exercicio 2019 and mes 3 this gives "201903". It must run before
            // getBalancoSyriria, which reads both refBimestral and bim2.
            refBimestral = Util.extrairStr(Global.exercicio)+ String.format("%02d",mes);
            bim2 = this.mes;
            
        }
        
        // The result of next() is not checked, and any exception only prints a message, leaving
        // orgao, estado and the image bytes null.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        // A no-argument ImageIcon holds no image, so the logo parameter is null when the body has
        // no stored image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        
        
        // Bimester mode titles the report from January to the bimester's last month and records
        // that month in mesRef; for example, "2º BIMESTRE" gives mesRef 4.
        if(periodo){
        switch (bimestre) {
            case "1º BIMESTRE":
                nome_bim = "PERÍODO: JANEIRO A FEVEREIRO " + exercicio + "/BIMESTRE JANEIRO-FEVEREIRO";
                mesRef = 2;
                break;
            case "2º BIMESTRE":
                nome_bim = "PERÍODO: JANEIRO A ABRIL " + exercicio + "/BIMESTRE MARÇO-ABRIL";
                mesRef = 4;
                break;
            case "3º BIMESTRE":
                nome_bim = "PERÍODO: JANEIRO A JUNHO " + exercicio + "/BIMESTRE MAIO-JUNHO";
                mesRef = 6;
                break;
            case "4º BIMESTRE":
                nome_bim = "PERÍODO: JANEIRO A AGOSTO " + exercicio + "/BIMESTRE JULHO-AGOSTO";
                mesRef = 8;
            
                break;
            case "5º BIMESTRE":
                nome_bim = "PERÍODO: JANEIRO A OUTUBRO " + exercicio + "/BIMESTRE SETEMBRO-OUTUBRO";
                mesRef = 10;
                break;
            case "6º BIMESTRE":
                nome_bim = "PERÍODO: JANEIRO A DEZEMBRO " + exercicio + "/BIMESTRE NOVEMBRO-DEZEMBRO";
                mesRef = 12;
                break;
        
          
        }
        
        
        }
        else{
            // A mes outside 1 to 12 leaves the title empty, but mesRef is still set to it.
            switch (mes) {
                case 1:
                    nome_bim = "MÊS: JANEIRO / " + exercicio;
                    break;
                case 2:
                    nome_bim = "MÊS: FEVEREIRO / " + exercicio;
                    break;
                case 3:
                    nome_bim = "MÊS: MARÇO / " + exercicio;
                    break;
                case 4:
                    nome_bim = "MÊS: ABRIL / " + exercicio;
                    break;
                case 5:
                    nome_bim = "MÊS: MAIO / " + exercicio;
                    break;
                case 6:
                    nome_bim = "MÊS: JUNHO / " + exercicio;
                    break;
                case 7:
                    nome_bim = "MÊS: JULHO / " + exercicio;
                    break;
                case 8:
                    nome_bim = "MÊS: AGOSTO / " + exercicio;
                    break;
                case 9:
                    nome_bim = "MÊS: SETEMBRO / " + exercicio;
                    break;
                case 10:
                    nome_bim = "MÊS: OUTUBRO / " + exercicio;
                    break;
                case 11:
                    nome_bim = "MÊS: NOVEMBRO / " + exercicio;
                    break;
                case 12:
                    nome_bim = "MÊS: DEZEMBRO / " + exercicio;
                    break;
            }
         mesRef = mes;    
        }
         
        
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("titulo", nome_bim);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("secretaria", secretaria);
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(exercicio));
        // next() is called without a check, so the getString calls below expect a row for
        // exercicio.
        sql = "SELECT ASSINATURA1, CARGO_ASSINA1, ASSINATURA2, CARGO_ASSINA2, ASSINATURA3, CARGO_ASSINA3, CONTROLE, CARGO_CONTROLE "
                + " FROM EXERCICIO WHERE ID_EXERCICIO = " + exercicio;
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
        // Writes c0, d0 … v0 and the later indexes into the same map. c0 appears only when at
        // least one document other than month 13 was summed, so its absence covers missing files,
        // a failed load and an empty result alike.
        getBalancoSyriria(parametros);
        if (!parametros.containsKey("c0")) {
            progress.dispose();
            return;
        }
        // The report body reads from this exercise query; the monthly values reach the template
        // only as parameters.
        sql = "SELECT ID_EXERCICIO FROM EXERCICIO WHERE ID_EXERCICIO = "+exercicio;
        qry = acesso.getQuery(sql);
        JasperPrint impressao = null;
        try {
            JRResultSetDataSource jrRS = new JRResultSetDataSource(qry);
            // Exercises up to 2020 use the AGOSTO2020 template and later ones the 2019 template;
            // both get the same parameters and data source.
            if(exercicio <= 2020){
                impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/anexoIII_syriria_xml_AGOSTO2020.jasper"), parametros, jrRS);
            }
            else{
            impressao = JasperFillManager.fillReport(getClass().getResourceAsStream("/rpt/anexoIII_syriria_xml_2019.jasper"), parametros, jrRS);
            }
            
            // Storing happens before the report is shown or printed, so the same filled
            // JasperPrint is stored either way; it is stored under Global.exercicio and mesRef,
            // not the exercicio field.
            if (isEnviarTransp()) {
                int id = Funcao.getIdTipoRelTransp(acesso.getConexao(), "RECEITA CORRENTE LÍQUIDA - VER. 07/04/2020", 70);
                Funcao.inserirRelatorioTransp(acesso, impressao, Global.exercicio, mesRef, Global.Orgao.id, id, Global.Usuario.nome);
            }
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // printReport with false prints without a print dialog; the progress window is
                // hidden first.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * With a non-null map, each written column's values go under a letter plus the column index;
     * with null, only the total fields are set.
     */
    public void getBalancoSyriria(Map parametros) {
        try {
            String sql = "";
            // FIRST 12 with a descending reference keeps the twelve newest stored files at or
            // below refBimestral from this and the previous exercise, without the previous year's
            // months 13 and 14. For exercicio 2019 and refBimestral 201904 that is 201904 back to
            // 201805. The subquery counts this exercise's files, stored or not, and no rows come
            // back unless that count reaches bim2.
            sql = "SELECT FIRST 12 COMPACTADO, DOCUMENTO, ID_EXERCICIO || " +
                    " LPAD(MES_REFERENCIA,2,'0') AS REFERENCIA\n" +
                    "FROM CONTABIL_TRIBUNAL_ARQUIVO\n" +
                    "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                    "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n" +
                    "AND ARMAZENADO = 'S'\n" +
                    "AND ID_EXERCICIO || "
                    + " LPAD (MES_REFERENCIA, 2, '0') <= " + refBimestral + "\n"
                    + "AND ID_EXERCICIO ||  LPAD (MES_REFERENCIA, 2, '0') NOT IN (" + refAnual14 + ", " + refAnual13 + ")\n"
                    + "AND ID_EXERCICIO IN (" + exercicio + ", " + (exercicio - 1) + ")\n"
                    + "AND "
                    + "(SELECT COUNT(*) FROM CONTABIL_TRIBUNAL_ARQUIVO \n"
                    + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND DESCRICAO = 'SYRIRIA - CONTA CORRENTE ISOL'\n"
                    + "AND ID_EXERCICIO = " + exercicio + ")"
                    + " >= " + bim2 + "\n"
                    + "ORDER BY REFERENCIA DESC";

            Connection c = null;
            try {
                // A new connection is held only while the rows are read, and the finally block
                // closes it.
                c = acesso.novaTransacao();
                EddyDataSource.Query rs = acesso.newQuery(sql);

                // Bimester mode needs a full 12-month window. The return leaves the method, so no
                // columns or totals are set and exibirRelatorio does not fill the report. The
                // finally block still closes the connection.
                if (periodo && (rs.getRowCount() < 12)) {
                    Util.erro("Faltam arquivos corrente no Orgão " + Global.Orgao.id, "");
                    return;
                }

                // COMPACTADO 'S' marks a compressed document that
                // FrmBalancetesExportados.descompactar expands; otherwise the bytes are the XML
                // itself. In both cases the String is built with the platform's default charset.
                while (rs.next()) {
                    String xml;
                    if (Util.extrairStr(rs.getString(1)).equals("S")) {
                        xml = new String(FrmBalancetesExportados.descompactar(rs.getBytes(2)));
                    } else {
                        xml = new String(rs.getBytes(2));
                    }
                    try {
                        // Each document gets a new XStream set up by
                        // ExportarContasCorrentes.prepararXStream for Global.exercicio, and the
                        // replacer writes a $ in names as _- and leaves underscores single. A
                        // document that fails to parse is reported and skipped, and the loop moves
                        // on.
                        com.thoughtworks.xstream.XStream x = new com.thoughtworks.xstream.XStream(
                                new com.thoughtworks.xstream.io.xml.XppDriver(
                                        new com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer("_-", "_")));
                        ExportarContasCorrentes.prepararXStream(x, null, Global.exercicio);
                        lstCorrente.add(((DetalheMovimentoMensal_) x.fromXML(xml)));
                    } catch (Exception ex) {
                        Util.erro("Arquivo Invalido", ex);
                    }
                }
            } finally {
                c.close();
                System.gc();
            }
        } catch (Exception ex) {
            // After a failure here the method returns before the totals, as for missing files.
            Util.erro("Falha ao imprimir relatório.", ex);
            return;
        }

        // Ordena do mês mais recente para o mais antigo
        Collections.sort(this.lstCorrente, new java.util.Comparator<DetalheMovimentoMensal_>() {
            @Override
            public int compare(DetalheMovimentoMensal_ dm1, DetalheMovimentoMensal_ dm2) {
                String mes1;
                String mes2;
                mes1 = dm1.getDescritor().getMesExercicio() < 10 ? "0" + dm1.getDescritor().getMesExercicio() : dm1.getDescritor().getMesExercicio() + "";
                mes2 = dm2.getDescritor().getMesExercicio() < 10 ? "0" + dm2.getDescritor().getMesExercicio() : dm2.getDescritor().getMesExercicio() + "";
                int ref1 = dm1.getDescritor().AnoExercicio;
                int ref2 = dm2.getDescritor().AnoExercicio;

                String refAux1 = ref1 + "" + mes1;
                String refAux2 = ref2 + "" + mes2;

                return -refAux1.compareTo(refAux2);
            }
        });

        // j is the index of the next report column; fechado holds the running total at the last
        // written column, and ultimo holds it after the previous document.
        int j = 0;
        double totalAnterior = 0;
        double totalAtual = 0;
        double totalAtual2 = 0;
        double totalAtual3 = 0;
        double totalD = 0;
        double totalE = 0;
        double totalF = 0;
        double totalG = 0;
        double totalH = 0;
        double totalI = 0;
        double totalJ = 0;
        double totalL = 0;
        double totalM = 0;
        double totalN = 0;
        double totalO = 0;
        double totalP = 0;
        double totalQ = 0;
        double totalR = 0;
        double totalS = 0;
        double totalT = 0;
        double totalU = 0;
        double totalV = 0;
        double fechado = 0;
        double ultimo = 0;
        totTransfIndividuais = 0;
        totTransfBancada = 0;
        Util.extrairInteiro(this.refBimestral.substring(4));
        // Documents are visited newest first, so the running total grows backwards in time from
        // refBimestral.
        for (int i = 0; i < lstCorrente.size(); i++) {
            corrente = (DetalheMovimentoMensal_) lstCorrente.get(i);
            // The maximum is set again to the list size on each pass, and the bar shows the index
            // of the document being processed.
            progress.setMaxProgress(lstCorrente.size());
            progress.setProgress(i);

            // Acumula a movimentação das receitas por faixa de classificação econômica
            for (ContaCorrente mm : corrente.getContasCorrentes()) {
                if (mm instanceof PrevisaoReceitaOrcamentaria_) {
                    PrevisaoReceitaOrcamentaria_ pr = (PrevisaoReceitaOrcamentaria_) mm;
                    // Only entries on these three accounts feed the D to V buckets, each adding
                    // credit minus debit; entries on 621310100 feed T as debit minus credit, and
                    // entries on other accounts are ignored.
                    if (pr.getContaContabil().equals("621200000")
                            || pr.getContaContabil().equals("621320000")
                            || pr.getContaContabil().equals("621390000")) {

                        if (pr.getClassificacaoEconomicaReceita().startsWith("1118011")) {
                            totalD += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("1118023")) {
                            totalE += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("1118014")) {
                            totalF += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("111303")) {
                            totalG += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("11")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("1118011")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("1118023")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("1118014")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("111303")) {
                            totalH += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("12")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("121803")
                                && !pr.getClassificacaoEconomicaReceita().startsWith("121804")) {
                            totalI += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("13")) {
                            totalJ += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("14")) {
                            totalL += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("15")) {
                            totalM += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("16")) {
                            totalN += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("17")) {
                            totalO += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        } else if (pr.getClassificacaoEconomicaReceita().startsWith("19")) {
                            totalP += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        // Q and S take only entries whose entidade is 3. Q, R, S and T are
                        // subtracted from the running total, while U and V are reported and summed
                        // but kept out of it.
                        if (pr.getEntidade() == 3
                                && (pr.getClassificacaoEconomicaReceita().startsWith("121801")
                                || pr.getClassificacaoEconomicaReceita().startsWith("121802"))) {
                            totalQ += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (pr.getClassificacaoEconomicaReceita().startsWith("1990031")
                                || pr.getClassificacaoEconomicaReceita().startsWith("192210")) {
                            totalR += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (pr.getEntidade() == 3 && pr.getClassificacaoEconomicaReceita().startsWith("1321")) {
                            totalS += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (pr.getClassificacaoEconomicaReceita().startsWith("1")
                                && pr.getCodigoAplicacao().startsWith("800")) {
                            totalU += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                        if (pr.getClassificacaoEconomicaReceita().startsWith("1")
                                && pr.getCodigoAplicacao().startsWith("900")) {
                            totalV += pr.getMovimentoContabil().getMovimentoCreditoDbl() - pr.getMovimentoContabil().getMovimentoDebitoDbl();
                        }

                    } else if (pr.getContaContabil().equals("621310100")) {
                        totalT += pr.getMovimentoContabil().getMovimentoDebitoDbl() - pr.getMovimentoContabil().getMovimentoCreditoDbl();
                    }
                }
            }
            // The month is padded to two digits; for example, month 4 of 2019 gives "04/2019".
            String mesAno = corrente.getDescritor().getMesExercicio() + "/" + corrente.getDescritor().AnoExercicio;
            if (corrente.getDescritor().getMesExercicio() < 10) {
                mesAno = "0" + mesAno;
            }
            // fechado carries the total at the previous column; this document's D to P are added
            // to it and its Q to T taken off. For example, a first document with D to P summing
            // 100 and Q to T summing 10 gives 90, and a next one with 50 and 0 gives 140.
            double acumulado = fechado + totalD + totalE + totalF + totalG + totalH + totalI + totalJ + totalL + totalM + totalN + totalO + totalP
                    - (totalQ + totalR + totalS + totalT);
            // A month-13 document gets no column and its buckets are not reset, so its amounts
            // show up in the next document's column. With a null map nothing is reset either:
            // fechado stays 0 while the buckets keep growing, so acumulado still equals the
            // running total.
            if (corrente.getDescritor().getMesExercicio() != 13) {
                if (parametros != null) {
                    parametros.put("c" + j, mesAno);
                    parametros.put("d" + j, totalD);
                    parametros.put("e" + j, totalE);
                    parametros.put("f" + j, totalF);
                    parametros.put("g" + j, totalG);
                    parametros.put("h" + j, totalH);
                    parametros.put("i" + j, totalI);
                    parametros.put("j" + j, totalJ);
                    parametros.put("l" + j, totalL);
                    parametros.put("m" + j, totalM);
                    parametros.put("n" + j, totalN);
                    parametros.put("o" + j, totalO);
                    parametros.put("p" + j, totalP);
                    parametros.put("q" + j, totalQ);
                    parametros.put("r" + j, totalR);
                    parametros.put("s" + j, totalS);
                    parametros.put("t" + j, totalT);
                    parametros.put("u" + j, totalU);
                    parametros.put("v" + j, totalV);
                    // The reset makes each column hold only that document's movement, while
                    // fechado keeps the sum so far for acumulado.
                    fechado = acumulado;
                    totTransfIndividuais += totalU;
                    totTransfBancada += totalV;
                    totalD = 0;
                    totalE = 0;
                    totalF = 0;
                    totalG = 0;
                    totalH = 0;
                    totalI = 0;
                    totalJ = 0;
                    totalL = 0;
                    totalM = 0;
                    totalN = 0;
                    totalO = 0;
                    totalP = 0;
                    totalQ = 0;
                    totalR = 0;
                    totalS = 0;
                    totalT = 0;
                    totalU = 0;
                    totalV = 0;
                    j++;
                }
            }

            // acumulado minus ultimo is what this document added to the running total, so
            // totalAnterior sums the movement of the previous exercise's documents; for example,
            // ultimo 90 and acumulado 140 add 50.
            if (corrente.getDescritor().AnoExercicio == (exercicio - 1)
                    && corrente.getDescritor().getMesExercicio() != 13) {
                totalAnterior += acumulado - ultimo;
            }

            // The three windows share the previous-year part, month 5 onward, and differ only in
            // the last current-year month: 4, 8 or 12. Each keeps the acumulado of the last
            // matching document visited, which in newest-first order is the oldest matching one.
            // The value is therefore the running total from the newest document down to that one.
            if ((corrente.getDescritor().AnoExercicio == (exercicio - 1)
                    && corrente.getDescritor().getMesExercicio() >= 5)
                    || (corrente.getDescritor().AnoExercicio == exercicio
                    && corrente.getDescritor().getMesExercicio() <= 4)) {
                totalAtual = acumulado;
            }

            if ((corrente.getDescritor().AnoExercicio == (exercicio - 1)
                    && corrente.getDescritor().getMesExercicio() >= 5)
                    || (corrente.getDescritor().AnoExercicio == exercicio
                    && corrente.getDescritor().getMesExercicio() <= 8)) {
                totalAtual2 = acumulado;
            }

            if ((corrente.getDescritor().AnoExercicio == (exercicio - 1)
                    && corrente.getDescritor().getMesExercicio() >= 5)
                    || (corrente.getDescritor().AnoExercicio == exercicio
                    && corrente.getDescritor().getMesExercicio() <= 12)) {
                totalAtual3 = acumulado;
            }
            // Kept so that the next document's increment for totalAnterior can be worked out.
            ultimo = acumulado;

        }
        totExercicioAnt = totalAnterior;
        totExercicioAtual = totalAtual;
        totExercicioAtual2 = totalAtual2;
        totExercicioAtual3 = totalAtual3;
        // Adds what remains after the last column to these two totals, which start from zero on
        // each call. The other totals are replaced on each call.
        totTransfIndividuais += totalU;
        totTransfBancada += totalV;
        progress.dispose();
    }

    public double getTotExercicioAnt() {
        return totExercicioAnt;
    }

    /**
     * Only overwrites the field; the next getBalancoSyriria run replaces it.
     */
    public void seTotExercicioAnt(double totExercicioAnt) {
        this.totExercicioAnt = totExercicioAnt;
    }

    public double getTotExercicioAtual() {
        return totExercicioAtual;
    }

    public double getTotTransfIndividuais() {
        return totTransfIndividuais;
    }

    public double getTotTransfBancada() {
        return totTransfBancada;
    }

    /**
     * The current-window total less the u-bucket sum; for example, 1000 and 50 give 950.
     */
    public double getTotEndividamento() {
        return totExercicioAtual - totTransfIndividuais;
    }

    /**
     * Also subtracts the v-bucket sum; with the figures above and a v sum of 30 it gives 920.
     */
    public double getTotPessoal() {
        return getTotEndividamento() - totTransfBancada;
    }

    public void setTotExercicioAtual(double totExercicioAtual) {
        this.totExercicioAtual = totExercicioAtual;
    }

    public double getTotExercicioAtual2() {
        return totExercicioAtual2;
    }

    public void setTotExercicioAtual2(double totExercicioAtual2) {
        this.totExercicioAtual2 = totExercicioAtual2;
    }

    public double getTotExercicioAtual3() {
        return totExercicioAtual3;
    }

    public void setTotExercicioAtual3(double totExercicioAtual3) {
        this.totExercicioAtual3 = totExercicioAtual3;
    }

    /**
     * exibirRelatorio reads this after filling the report, so it must be set before that call.
     */
    public boolean isEnviarTransp() {
        return enviarTransp;
    }

    public void setEnviarTransp(boolean enviarTransp) {
        this.enviarTransp = enviarTransp;
    }
   
}
