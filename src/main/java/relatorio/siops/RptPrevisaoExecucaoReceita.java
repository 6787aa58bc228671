package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptPrevisaoExecucaoReceita { /*Classe para gerar o objeto Relatorio*/

    /**
     * Holds one SIOPS block entry. It is used as <String, Integer, Integer>, and idSiops stays
     * null until setIdSiops is called.
     */
    public class BlocoSiops<Descricao, Nivel, IdSiops> {
        Descricao descricao = null;
        Nivel nivel = null;
        IdSiops idSiops = null;

        BlocoSiops(Descricao descr, Nivel nivel) {
            descricao = descr;
            this.nivel = nivel;
        }

        public IdSiops getIdSiops() {
            return idSiops;
        }

        public void setIdSiops(IdSiops idSiops) {
            this.idSiops = idSiops;
        }

        public Descricao getDescricao() {
            return descricao;
        }

        public void setDescricao(Descricao descr) {
            this.descricao = descr;
        }

        public Nivel getNivel() {
            return nivel;
        }

        public void setNivel(Nivel nivel) {
            this.nivel = nivel;
        }
    }

    private final Acesso acesso;
    private final DlgProgresso progress;
    private String orgao = "";
    private final String cmd = "";
    private Boolean ver_tela = true;
    private final String where = "";
    private Date data1 = null;
    private Date data2 = null;
    private double vl_empenhada = 0;
    private double vl_liquidada = 0;
    private double vl_paga = 0;
    private double sumVal5;
    private int bim1;
    private int bim2;
    private int exercicio;
    private boolean periodo;
    private HashMap<String, String> mapDepara_1817;
    private HashMap<String, String> mapDepara_1917, mapDepara_1918;
    private String observacao = "";
    private double sumReceita;
    private double sumPrevisao;
    private double sumPrevisaoAtualizada;
    private double sumDeducoes;
    private double sumCalculoBase;
    private double sumDeducaoFundeb;
    private double sumTotal;


    /**
     * @param dlg        - Janela dona do dialogo de progresso
     * @param conexao    - Conexao com o banco de dados
     * @param orgao      - ID do orgao
     * @param visualizar - Exibe o relatorio em tela ou envia direto para a impressora
     */
    public RptPrevisaoExecucaoReceita(Dialog dlg, Acesso conexao, String orgao, Boolean visualizar, int bim1, int bim2, Date data1, Date data2, boolean periodo) {
        this.acesso = conexao;
        this.orgao = orgao;
        this.ver_tela = visualizar;
        this.data1 = data1;
        this.data2 = data2;
        this.bim1 = bim1;
        this.bim2 = bim2;
        // The year is copied once when the object is built. Some later code reads Global.exercicio
        // directly, so the two values can differ if Global changes afterwards.
        exercicio = Global.exercicio;
        this.periodo = periodo;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // This paints the progress dialog immediately, so it is visible before the work below
        // runs.
        progress.update(progress.getGraphics());


        // The de-para maps are filled here, before getDados runs.
        mapDeParaReceitaNivel6_1817();
        mapDeParaReceitaNivel6_1918();
        mapDeParaReceitaNivel6_1917();
    }



    /**
     * Exibe o relatorio apartir da lista de corpo obtida.
     */

    public void exibirRelatorio() {

        //	Dados dos cabecalho
        InputStream gif_data = null;
        String sql = null;
        String cidade = "";
        String estado = "";
        String orgao = "";
        byte[] brasao_bytes = null;
        // Carrega os corpo do relatorio.
        List dados = getDados();
        // Cria o data source para o JasperReports.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(dados);
        String usuario_data = "";

        // Inclui a data.

        usuario_data += Util.parseSqlToBrDate(new Date());



        // Obtem a logomarca para fazer o cabecalho.
        sql = "select ID_ORGAO, NOME, BRASAO, CIDADE, ESTADO \n" +
                "from CONTABIL_ORGAO where ID_ORGAO = " + Util.quotarStr(this.orgao);
        ResultSet qry = acesso.getQuery(sql);
        try {
            qry.next();
            brasao_bytes = qry.getBytes(3);
            cidade = qry.getString(4);
            orgao = qry.getString(2);
            estado = qry.getString(5);
        } catch (SQLException e) {
            System.out.println("Falha ao obter orgao. " + e);
        }
        ImageIcon brasao = new ImageIcon();
        // Without a stored crest the icon stays empty, and the "logo" parameter gets its null
        // image.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }



        //	Inclui os parametros
        Map parametros = new HashMap();
        parametros.put("municipio", cidade);
        parametros.put("estado", estado);
        parametros.put("exercicio", Util.extrairStr(Global.exercicio));
        // This value is always replaced below by either the date range or the bimester label.
        parametros.put("mes", getMes(bim2));
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("orgao", orgao);

        String nome_bim = "";
        parametros.put("observacao", observacao);

        // Only even values from 2 to 12 produce a label. Any other bim2 leaves the label empty.
        switch (bim2) {
            case 2:
                nome_bim = "JANEIRO A FEVEREIRO " + Global.exercicio + "/1º BIMESTRE";
                break;
            case 4:
                nome_bim = "JANEIRO A ABRIL " + Global.exercicio + "/2º BIMESTRE ";
                break;
            case 6:
                nome_bim = "JANEIRO A JUNHO " + Global.exercicio + "/3º BIMESTRE ";
                break;
            case 8:
                nome_bim = "JANEIRO A AGOSTO " + Global.exercicio + "/4º BIMESTRE ";
                break;
            case 10:
                nome_bim = "JANEIRO A OUTUBRO " + Global.exercicio + "/5º BIMESTRE ";
                break;
            case 12:
                nome_bim = "JANEIRO A DEZEMBRO " + Global.exercicio + "/6º BIMESTRE ";
                break;
            default:
                break;
        }

        // When periodo is set, the header shows the explicit date range instead of the bimester
        // label.
        if (periodo) {
            parametros.put("mes", Util.parseSqlToBrDate(data1) + " a " + Util.parseSqlToBrDate(data2));
        }else{
            parametros.put("mes", nome_bim);
        }

        parametros.put("ano", Global.exercicio);
        parametros.put("total1", sumVal5);
        System.out.println(Util.parseSqlToBrFloat(sumVal5));
        if (brasao_bytes != null) {
            parametros.put("img", gif_data);
        }


        parametros.put("sum_receita", sumReceita);
        parametros.put("sum_previsao", sumPrevisao);
        parametros.put("sum_previsao_atualizada", sumPrevisaoAtualizada);
        parametros.put("sum_deducoes", sumDeducoes);
        parametros.put("sum_calculo_base", sumCalculoBase);
        parametros.put("sum_deducao_fundeb", sumDeducaoFundeb);
        parametros.put("sum_total", sumTotal);

        try {
            JasperPrint impressao = JasperFillManager.fillReport(getClass().getResourceAsStream(
                    "/rpt/previsao_execucao_receita_siops.jasper"), parametros, ds);
            //	Apresentacao do relatorio
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } // caso nao seja para visualizar o objeto eh direcionado direto pra impressora
            else {
                // The progress dialog is hidden before the print job is sent without a print
                // dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (JRException e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // The progress dialog is disposed in every path, including after a fill or print failure.
        progress.dispose();
    }

    /**
     * This returns the month that ends the given bimester, for example 4 gives "Abril". Any other
     * value returns an empty string.
     */
    private String getMes(int bim) {
        String mes = "";

        if (bim == 2) {
            mes = "Fevereiro";
        }
        if (bim == 4) {
            mes = "Abril";
        }
        if (bim == 6) {
            mes = "Junho";
        }
        if (bim == 8) {
            mes = "Agosto";
        }
        if (bim == 10) {
            mes = "Outubro";
        }
        if (bim == 12) {
            return "Dezembro";
        }

        return mes;
    }

    /**
     * Monta as linhas do relatorio.
     *
     * @return lista de objetos <code>Receita</code> ordenada<br>
     */

    public List getDados() {
        List dados = new ArrayList();

        String sql = " "; // Comando

        if (exercicio == 2017) {
            sql = "SELECT distinct S.ID_RECEITA as idReceita, S.NOME AS nome \n" +
                    "FROM CONTABIL_FICHA_RECEITA FH\n" +
                    "INNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                    "INNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                    "WHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n" +
                    "AND FH.ID_EXERCICIO = " + Global.exercicio + "\n" +
                    "AND FH.VL_ORCADA <>0  \n" +
                    "group by idReceita, nome \n" +
                    "ORDER BY idReceita";
        }

        System.out.println("SQL " + "\n" + sql);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The progress maximum is the raw row count. Rows later skipped by the zero filter still
        // advance the bar.
        int i = qry.getRowCount();
        progress.setMaxProgress(i);
        System.out.println(" Tamanho da MATRIZ -> " + i);
        String idReceita = " ";
        String idReceitaAnterior = " ";
        String orcada = " ";
        String nome = " ";
        double deducoes = 0;

        int progresso = 0;
        while (qry.next()) {
            progresso++;
            progress.setProgress(progresso);
            Receita row = new Receita();
            idReceita = qry.getString("idReceita");
            nome = qry.getString("nome");


            row.setPrevisao_inicial(getPrevisao(idReceita));
            row.setSum_previsao(getPrevisao(idReceita));
            // Totals are accumulated before the all-zero filter below, so they cover every row the
            // query returned.
            sumPrevisao = sumPrevisao + row.getSum_previsao();

            row.setPrevisao_atualizada(getPrevisao(idReceita) + getExcesso(idReceita));
            row.setSum_previsao_atualizada(getPrevisao(idReceita) + getExcesso(idReceita));
            sumPrevisaoAtualizada = sumPrevisaoAtualizada + row.getSum_previsao_atualizada();

            row.setReceita(getReceitaRealizada(idReceita));
            row.setSum_receita(getReceitaRealizada(idReceita));
            sumReceita = sumReceita + row.getSum_receita();

            deducoes = getDeducoes(idReceita);

            // Deductions are shown as positive amounts whatever sign comes back. For example,
            // -1500.0 is stored as 1500.0.
            if (deducoes < 0) {
                deducoes = deducoes * -1;
            }

            row.setDeducoes(deducoes);
            row.setSum_deducoes(deducoes);
            sumDeducoes = sumDeducoes + row.getSum_deducoes();

            double calculoBase = calculoBase(row.getReceita(), deducoes);
            row.setCalculo_base(calculoBase);
            row.setSum_calculo_base(calculoBase);
            sumCalculoBase = sumCalculoBase+row.getSum_calculo_base();

            double deducaoFundeb = getSomaRedutor(idReceita, bim2, exercicio);

            // Same sign rule as for deductions. The FUNDEB reduction is always shown as a positive
            // amount.
            if (deducaoFundeb < 0) {
                deducaoFundeb = deducaoFundeb * -1;
            }
            row.setDeducao_fundeb(deducaoFundeb);
            row.setSum_deducao_fundeb(deducaoFundeb);
            sumDeducaoFundeb = sumDeducaoFundeb+row.getSum_deducao_fundeb();


            row.setTotal(getTotal(row.getReceita(), deducoes, deducaoFundeb));
            row.setSum_total(getTotal(row.getReceita(), deducoes, deducaoFundeb));
            sumTotal = sumTotal + row.getSum_total();


            row.setNome(nome);

            // Aqui verifico se as colunas desse subitem estao todas zeradas para nao entrar no relatorio
            if (!(row.getPrevisao_inicial() == 0
                    && row.getReceita() == 0
                    && row.getDeducoes() == 0
                    && row.getCalculo_base() == 0
                    && row.getPrevisao_atualizada() == 0
                    && row.getDeducao_fundeb() == 0)) {

                // From 2018 the code shown reformats idReceitaAnterior, not idReceita, for the row
                // code. A 10-character value gets the 2018 mask. A value holding "*" has it
                // swapped for "00" before masking, and "*" is appended again afterwards so the
                // marker stays visible.
                if (exercicio >= 2018 && idReceitaAnterior.length() == 10) {
                    idReceitaAnterior = Util.mascarar("#.#.##.##.##.##.##", idReceitaAnterior);
                    idReceita = Util.mascarar("#.#.##.##.##.##.##", idReceita);
                } else if (exercicio >= 2018 && idReceitaAnterior.contains("*")) {
                    idReceitaAnterior = Util.mascarar("#.#.##.##.##.##.##", idReceitaAnterior.replace("*", "00")) + "*";
                    idReceita = Util.mascarar("#.#.##.##.##.##.##", idReceita);
                } else {
                    // Before 2018 the code uses the longer mask with 13 digit positions.
                    idReceita = Util.mascarar("#.#.#.#.##.##.##.###", idReceita);
                }

                if (exercicio >= 2018) {
                    row.setIdReceita(idReceitaAnterior);
                } else {
                    row.setIdReceita(idReceita);
                }


                dados.add(row);
                // The 2018 pattern is always used to unmask, whichever mask was applied above. The
                // unmasked id is then the lookup key for the block queries.
                idReceita = Util.desmascarar("#.#.##.##.##.##.##", idReceita);
                // Sub-rows are built only when Global.exercicio is exactly 2018 and getSiopsBloco
                // returns entries. Each key becomes one indented row added right after its parent
                // row.
                if (!getSiopsBloco(idReceita).isEmpty() && Global.exercicio == 2018) {

                    System.out.println("GRUPO RECEITA " + idReceita);
                    System.out.println("GRUPO RECEITA ANTERIOR " + idReceitaAnterior);

                    for (int x = 0; x < getSiopsBloco(idReceita).size(); x++) {

                        Receita rowBloco = new Receita();
                        // The key is found by position in keySet, so getSiopsBloco must return its
                        // entries in the same order on every call. The LinkedHashMap keeps
                        // insertion order, which allows this.
                        String key = getSiopsBloco(idReceita).keySet().toArray()[x].toString();
                        rowBloco.setIdReceita("  " + Util.mascarar("#.#.##.##.##.##", key));
                        LinkedHashMap<String, BlocoSiops<String, Integer, Integer>> blocoHM = getSiopsBloco(idReceita);
                        blocoHM.get(key).getNivel();
                        blocoHM.get(key).getDescricao();
                        blocoHM.get(key).getIdSiops();

                        rowBloco.setNome("   " + Util.extrairStr(blocoHM.get(key).getDescricao()));
                        /** Previsão inicial e Previsão atualizada **/
                        rowBloco.setPrevisao_inicial(blocoHM.get(key).getNivel() == 0?getPrevisaoNivel0(idReceita):getPrevisaoBloco(idReceita, blocoHM.get(key).getIdSiops()));
                        rowBloco.setPrevisao_atualizada(blocoHM.get(key).getNivel() == 0?getPrevisaoNivel0(idReceita)+ getExcessoNivel0(idReceita):getPrevisaoBloco(idReceita, blocoHM.get(key).getIdSiops()) + getExcessoBloco(idReceita, blocoHM.get(key).getIdSiops()));

                        /** Receita Realizada **/
                        rowBloco.setReceita(blocoHM.get(key).getNivel() == 0?getReceitaRealizadaBlocoNivel0(idReceita):getReceitaRealizadaBloco(idReceita, blocoHM.get(key).getIdSiops()));

                        /** Deduções de Receita **/
                        double deducoesBloco = blocoHM.get(key).getNivel() == 0? 0:getDeducoesBloco(idReceita);

                        if(deducoesBloco < 0){
                            deducoesBloco = deducoesBloco * -1;
                        }

                        rowBloco.setDeducoes(deducoesBloco);

                        /** Cálculo da Base **/
                        double calculoBase2 = blocoHM.get(key).getNivel() == 0? getReceitaRealizadaBlocoNivel0(idReceita):  calculoBase(getReceitaRealizadaBloco(idReceita, blocoHM.get(key).getIdSiops()), deducoesBloco);
                        rowBloco.setCalculo_base(calculoBase2);

                        /** Deduções de Receita para Formação do FUNDEB **/
                        double deducaoFundebBloco = blocoHM.get(key).getNivel() == 0? 0: getSomaRedutorBloco(idReceita, bim2, exercicio);

                        if(deducaoFundebBloco < 0){
                            deducaoFundebBloco = deducaoFundebBloco * -1;
                        }

                        rowBloco.setDeducao_fundeb(deducaoFundebBloco);

                        /** Total **/
                        rowBloco.setTotal(blocoHM.get(key).getNivel() == 0? getTotal(getReceitaRealizadaBlocoNivel0(idReceita), deducoesBloco, deducaoFundebBloco) : getTotal(getReceitaRealizadaBloco(idReceita, blocoHM.get(key).getIdSiops()), deducoesBloco, deducaoFundebBloco));

                        // Sub-row values are never added to the sum* totals. The report totals
                        // come only from the parent rows.
                        dados.add(rowBloco);


                    }
                }

            }
        }
        // Rows are reordered by comparing Receita.toString() as plain strings. Any change to
        // toString changes the report order.
        HashMap hashAux = new HashMap<>();
        List<String> listaValor = new ArrayList<>();
        for (int j = 0; j < dados.size(); j++) {
            hashAux.put(((Receita) dados.get(j)).toString(), dados.get(j));
            listaValor.add(((Receita) dados.get(j)).toString());
        }
        Collections.sort(listaValor);
        dados.clear();
        for (int j = 0; j < hashAux.size(); j++) {
            dados.add(hashAux.get(listaValor.get(j)));
        }
        hashAux.clear();
        listaValor.clear();

        return dados;
    }

    private double getPrevisao(String idReceita) {
        double previsao = 0;
        String condicao = "";
        // All six ancestor joins are INNER, so only fichas whose receita has a full chain of that
        // depth are summed. The LIKE is a prefix match, so "1112" also matches "11120000" and any
        // longer code that starts with it.
        String sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n" +
                "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                "inner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE\n" +
                "WHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n" +
                "and FH.ID_EXERCICIO = " + exercicio + "\n" +
                "and S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);


        try {
            if (qry.next()) {
                previsao = qry.getDouble("ORCADA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Previsão. " + e);
        }

        return previsao;
    }

    private double getPrevisaoNivel0(String idReceita) {
        double previsao = 0;
        String condicao = "";
        // Only fichas listed in CONTABIL_FICHA_RECEITA_SIOPS for the same orgao and exercicio are
        // summed. This gives the level 0 forecast for a SIOPS block.
        String sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH \n" +
                "inner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA\n" +
                "inner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE\n" +
                "INNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_FICHA_RECEITA = FH.ID_FICHA and FH.id_orgao = frc.id_orgao  AND frc.ID_EXERCICIO = FH.ID_EXERCICIO\n" +
                "WHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n" +
                "and FH.ID_EXERCICIO = " + exercicio + "\n" +
                "and S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")\n" +
                "AND fh.ID_FICHA IN ( SELECT ID_FICHA_RECEITA \n" +
                "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n" +
                "WHERE FRS.ID_ORGAO = " + Util.quotarStr(orgao) + "\n" +
                "and FRS.ID_EXERCICIO = " + exercicio + ")";

        EddyDataSource.Query qry = acesso.newQuery(sql);


        try {
            if (qry.next()) {
                previsao = qry.getDouble("ORCADA");
            }
        } catch (Exception e) {
            System.out.println("Falha ao obter Previsão. " + e);
        }

        return previsao;
    }

}
