package relatorio.siops;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RptPrevisaoExecucaoReceita_2018 {

    private final Acesso acesso;
    private final DlgProgresso progress;
    private String orgao = "";
    private int bim2;
    private int exercicio;

    private HashMap<String, String> mapDepara_1817;
    private HashMap<String, String> mapDepara_1917;
    private String observacao = "";

    private double sumReceita, sumPrevisao, sumPrevisaoAtualizada, sumDeducoes, sumCalculoBase, sumDeducaoFundeb, sumTotal, sumReceitasOrcadas;

    private boolean sextoBim = false;

    /**
     * Generic holder for one SIOPS block. Only getDados fills it, with a String description, an
     * Integer level and an Integer SIOPS id. Level 0 selects the Nivel0 queries.
     */
    public class BlocoSiops<Descricao, Nivel, IdSiops> {

        Descricao descricao = null;
        Nivel nivel = null;
        IdSiops idSiops = null;

        BlocoSiops(Descricao descr, Nivel nivel) {

            this.descricao = descr;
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

    @SuppressWarnings("unchecked")
    public List getDados() {
        List dados = new ArrayList();

        String sql;
        String mask = "";

        int progresso =0;

        // The branch tests the exercicio field, but the SQL filters on Global.exercicio. In the
        // sixth bimester, fichas of the following exercise are also listed.
        if (exercicio >= 2018) {
            sql = "SELECT distinct S.ID_RECEITA as idReceita, S.NOME AS nome "
                    + "\nFROM CONTABIL_FICHA_RECEITA FH"
                    + "\nINNER JOIN CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                    + "\nINNER JOIN CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                    + "\nWHERE FH.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                    + "" + ((sextoBim) ? "AND FH.ID_EXERCICIO IN (" + Global.exercicio + ", " + (Global.exercicio + 1) + ")\n" : "AND FH.ID_EXERCICIO = " + Global.exercicio + "\n") + ""
                    + "group by idReceita, nome "
                    + "\nORDER BY idReceita";
        } else {
            // Before 2018, a receita is listed only if it has receipt entries and a ficha in
            // CONTABIL_FICHA_RECEITA_SIOPS.
            sql = "select cr.id_receita as idReceita, cr.nome as nome "
                    + "\nfrom contabil_receita cr"
                    + "\ninner join contabil_ficha_receita cfr on cr.id_regreceita = cfr.id_regreceita"
                    + "\ninner join contabil_lancto_receita clr on clr.id_ficha = cfr.id_ficha and clr.id_orgao = cfr.id_orgao and clr.id_exercicio = cfr.id_exercicio"
                    + "\nINNER JOIN CONTABIL_FICHA_RECEITA_SIOPS fs ON fs.ID_EXERCICIO = cfr.ID_EXERCICIO AND fs.ID_ORGAO = cfr.ID_ORGAO"
                    + "\nAND fs.ID_FICHA_RECEITA = cfr.ID_FICHA "
                    + "\nwhere cr.id_exercicio =" + Global.exercicio + "\n"
                    + "\nAND CFR.ID_ORGAO = " + Util.quotarStr(orgao)
                    + "\ngroup by idReceita, nome "
                    + "\norder by idReceita";
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        int i = qry.getRowCount();
        progress.setMaxProgress(i);
        System.out.println(" Tamanho da MATRIZ -> " + i);

        String idReceita = "", idReceitaAnterior = "", nome = " ";
        while (qry.next()) {
            progresso++;
            progress.setProgress(progresso);
            Receita row = new Receita();

            idReceita = qry.getString("idReceita");
            nome = qry.getString("nome");

            if (Global.exercicio == 2018) {
                // When the 8-digit prefix has no entry in mapDepara_1817, the next branch replaces
                // this value with the receita's own prefix plus "00" and sets the observation
                // note.
                idReceitaAnterior = mapDepara_1817.get(idReceita.substring(0, 8)) + "00";
                if (mapDepara_1817.get(idReceita.substring(0, 8)) == null) {
                    idReceitaAnterior = idReceita.substring(0, 8) + "00";
                    observacao = "* Verificar código de RECEITA da ficha.";
                } else {
                    idReceita = qry.getString("idReceita");
                }
            }

            if (Global.exercicio > 2018) {
                // From 2022 the previous code comes from getReceitaSiops. In 2021 it is cut to 8
                // digits. In 2020 and 2019 it goes through mapDepara_1917, falling back to the own
                // prefix plus "00".
                if (Global.exercicio >= 2022) {
                    idReceitaAnterior = getReceitaSiops(idReceita);

                } else if (Global.exercicio >= 2021) {
                    idReceitaAnterior = getReceitaAnterior(idReceita).substring(0, 8);

                } else if (Global.exercicio == 2020) {
                    idReceitaAnterior = getReceitaAnterior(idReceita);

                    idReceitaAnterior = mapDepara_1917.get(idReceitaAnterior.substring(0, 8)) + "00";

                    if (mapDepara_1917.get(idReceita.substring(0, 8)) == null) {
                        idReceitaAnterior = idReceita.substring(0, 8) + "00";
                        observacao = "* Verificar código de RECEITA da ficha.";
                    }
                } else {
                    idReceitaAnterior = mapDepara_1917.get(idReceita.substring(0, 8)) + "00";

                    if (mapDepara_1917.get(idReceita.substring(0, 8)) == null) {
                        idReceitaAnterior = idReceita.substring(0, 8) + "00";
                        observacao = "* Verificar código de RECEITA da ficha.";
                    }
                }
            } else {
                idReceita = qry.getString("idReceita");
            }
            if (Global.exercicio == 2018) {
                if (getNomeDeparaReceita(idReceita).equals("")) {
                    nome = qry.getString("nome");
                } else {
                    nome = getNomeDeparaReceita(idReceita);
                }
            } else {
                nome = getNomeReceita(idReceita);
            }

            if (Global.exercicio >= 2018) {
                // From 2018 every value query below uses only the first 8 digits as a LIKE prefix.
                // Codes shorter than 8 characters throw here and in the substring calls above.
                idReceita = idReceita.substring(0, 8);
            }

            // Only values from these base rows feed the sum fields. Block values merged later are
            // never added to them, and getDados never resets them.
            row.setPrevisao_inicial(getPrevisao(idReceita));
            row.setSum_previsao(getPrevisao(idReceita));
            sumPrevisao += row.getSum_previsao();

            // Updated forecast is the initial forecast plus excess. For example, 1000.0 plus 250.0
            // gives 1250.0.
            Double valor = getPrevisao(idReceita) + getExcesso(idReceita);
            row.setPrevisao_atualizada(valor);
            row.setSum_previsao_atualizada(valor);
            sumPrevisaoAtualizada += valor;

            row.setReceita(getReceitaRealizada(idReceita));
            row.setSum_receita(getReceitaRealizada(idReceita));
            sumReceita += row.getSum_receita();

            double deducoes = getDeducoes(idReceita);

            // Deductions are stored as a positive magnitude whatever sign the query returns.
            if (deducoes < 0) {
                deducoes = deducoes * -1;
            }

            row.setDeducoes(deducoes);
            row.setSum_deducoes(deducoes);
            sumDeducoes += row.getSum_deducoes();

            double calculoBase = calculoBase(row.getReceita(), deducoes);

            row.setCalculo_base(calculoBase);
            row.setSum_calculo_base(calculoBase);
            sumCalculoBase += row.getSum_calculo_base();

            double deducaoFundeb = getSomaRedutor(idReceita, bim2, exercicio);

            if (deducaoFundeb < 0) {
                deducaoFundeb = deducaoFundeb * -1;
            }

            row.setDeducao_fundeb(deducaoFundeb);
            row.setSum_deducao_fundeb(deducaoFundeb);
            sumDeducaoFundeb += row.getSum_deducao_fundeb();

            row.setTotal(getTotal(row.getReceita(), deducoes, deducaoFundeb));
            row.setSum_total(getTotal(row.getReceita(), deducoes, deducaoFundeb));
            sumTotal += row.getSum_total();
            row.setNome(nome);

            row.setReceitas_orcadas(getReceitasOrcadas(idReceita));
            sumReceitasOrcadas += getReceitasOrcadas(idReceita);

            // A row that is zero in every column is skipped before masking and before its SIOPS
            // blocks are processed. Its zero values have already gone into the sums, which leaves
            // them unchanged.
            if (row.getPrevisao_inicial() == 0
                    && row.getReceita() == 0
                    && row.getDeducoes() == 0
                    && row.getCalculo_base() == 0
                    && row.getPrevisao_atualizada() == 0
                    && row.getDeducao_fundeb() == 0
                    && row.getReceitas_orcadas() == 0) {
                continue;
            }

            // The mask chosen here is reused to unmask codes below and in the sort keys. From 2021
            // only idReceitaAnterior is masked, so idReceita keeps its plain digits.
            if (exercicio >= 2021) {
                mask = "#.#.#.#.##.#.#";
                idReceitaAnterior = Util.mascarar(mask, idReceitaAnterior);

            } else if (exercicio >= 2018 && idReceitaAnterior.length() == 10) {
                mask = "#.#.##.##.##.##.##";
                idReceitaAnterior = Util.mascarar(mask, idReceitaAnterior);
                idReceita = Util.mascarar(mask, idReceita);

            } else if (exercicio >= 2018 && idReceitaAnterior.contains("*")) {
                mask = "#.#.##.##.##.##.##";
                idReceitaAnterior = Util.mascarar(mask, idReceitaAnterior.replace("*", "00")) + "*";
                idReceita = Util.mascarar(mask, idReceita);
            } else {
                mask = "#.#.#.#.##.##.##.###";
                idReceita = Util.mascarar(mask, idReceita);

            }

            // From 2018 the report shows the mapped previous-year code, not the current one.
            String receita_relatorio = "";
            if (exercicio >= 2018) {
                receita_relatorio = idReceitaAnterior;
            } else {
                receita_relatorio = idReceita;
            }
            row.setIdReceita(receita_relatorio);
            row.setOrdenacao(0);

            //verifica se a receita mapeada possui nome no siops
            Object[] obj = pegarBlocoNomeSIOPS(idReceita);

            // A level-1 SIOPS block whose id starts like this receita overrides both the shown
            // code and the name.
            if (obj != null) {
                row.setIdReceita(Util.mascarar(mask, obj[0].toString()));
                row.setNome(obj[1].toString());
            }

            // This one code is kept out of the list, but its SIOPS blocks are still processed
            // below.
            if (!qry.getString("idReceita").equals("17180311000")) {
                dados.add(row);
            }

            idReceita = Util.desmascarar(mask, idReceita);

            if (idReceita.equals("17180321")) {
            }

            // Each block either adds its values into the first matching row already in the list or
            // becomes a new row. Because of the break, cont is only ever 0 or 1.
            LinkedHashMap<String, BlocoSiops<String, Integer, Integer>> bloco = getSiopsBloco(idReceita);

            if (!bloco.isEmpty() && Global.exercicio >= 2018) {

                int cont = 0;
                for (String key : bloco.keySet()) {

                    cont = 0;

                    for (Object d : dados) {
                        Receita r = (Receita) d;

                        // Before 2021 a row matches only by exact text, including the two leading
                        // spaces given to block rows. From 2021 it matches when the first 6
                        // unmasked digits are equal.
                        if ((r.getIdReceita().equals("  " + Util.mascarar(mask, key)) && Global.exercicio < 2021)
                                || (Global.exercicio >= 2021 && Util.desmascarar(mask, r.getIdReceita()).substring(0, 6).equals(key.substring(0, 6)))) {

                            r.setPrevisao_inicial(
                                    r.getPrevisao_inicial()
                                    + (bloco.get(key).getNivel() == 0 ? getPrevisaoNivel0(idReceita) : getPrevisaoBloco(idReceita, bloco.get(key).getIdSiops()))
                            );

                            r.setPrevisao_atualizada(
                                    r.getPrevisao_atualizada()
                                    + (bloco.get(key).getNivel() == 0 ? (getPrevisaoNivel0(idReceita) + getExcessoNivel0(idReceita)) : (getPrevisaoBloco(idReceita, bloco.get(key).getIdSiops()) + getExcessoBloco(idReceita, bloco.get(key).getIdSiops())))
                            );

                            r.setReceita(
                                    r.getReceita()
                                    + (bloco.get(key).getNivel() == 0 ? getReceitaRealizadaBlocoNivel0(idReceita) : getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops()))
                            );

                            // Level-0 blocks use the Nivel0 queries and carry no deductions and no
                            // FUNDEB reduction. Their calculation base is the realized receipt
                            // itself.
                            double deducoesBloco = bloco.get(key).getNivel() == 0 ? 0.0 : getDeducoesBloco(idReceita);

                            if (deducoesBloco < 0) {
                                deducoesBloco = deducoesBloco * -1;
                            }
                            r.setDeducoes(
                                    r.getDeducoes() + deducoesBloco
                            );

                            double calculoBase2 = bloco.get(key).getNivel() == 0 ? getReceitaRealizadaBlocoNivel0(idReceita)
                                    : calculoBase(getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops()), deducoesBloco);

                            r.setCalculo_base(r.getCalculo_base() + calculoBase2
                            );

                            double deducaoFundebBloco = bloco.get(key).getNivel() == 0 ? 0 : getSomaRedutorBloco(idReceita, bim2, exercicio);

                            if (deducaoFundebBloco < 0) {
                                deducaoFundebBloco = deducaoFundebBloco * -1;
                            }

                            r.setDeducao_fundeb(
                                    r.getDeducao_fundeb() + deducaoFundebBloco
                            );

                            r.setTotal(r.getTotal()
                                    + (bloco.get(key).getNivel() == 0 ? getTotal(getReceitaRealizadaBlocoNivel0(idReceita), deducoesBloco, deducaoFundebBloco)
                                    : getTotal(getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops()), deducoesBloco, deducaoFundebBloco))
                            );
                            cont++;
                            break;

                        }
                    }

                    if (cont == 0 && Global.exercicio >= 2018) {
                        Receita rowBloco = new Receita();
                        bloco.get(key).getNivel();

                        rowBloco.setIdReceita("  " + Util.mascarar(mask, key));
                        System.out.println("\nidReceita: " + Util.mascarar(mask, key));
                        System.out.println("id_Siops: " + bloco.get(key).getIdSiops());
                        System.out.println("Descrição: " + bloco.get(key).getDescricao());
                        System.out.println("nivel: " + bloco.get(key).getNivel());

                        // For this one key the block description is replaced by a fixed name.
                        String n = !key.equals("1721330000") ? bloco.get(key).getDescricao() : "Custeio das Ações e Serviços Públicos de Saúde";

                        rowBloco.setNome("   " + n);

                        rowBloco.setPrevisao_inicial((bloco.get(key).getNivel() == 0 ? getPrevisaoNivel0(idReceita) : getPrevisaoBloco(idReceita, bloco.get(key).getIdSiops())));

                        rowBloco.setPrevisao_atualizada((bloco.get(key).getNivel() == 0 ? (getPrevisaoNivel0(idReceita) + getExcessoNivel0(idReceita)) : (getPrevisaoBloco(idReceita, bloco.get(key).getIdSiops()) + getExcessoBloco(idReceita, bloco.get(key).getIdSiops()))));

                        rowBloco.setReceita((bloco.get(key).getNivel() == 0 ? getReceitaRealizadaBlocoNivel0(idReceita) : getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops())));

                        double deducoesBloco = bloco.get(key).getNivel() == 0 ? 0.0 : getDeducoesBloco(idReceita);

                        if (deducoesBloco < 0) {
                            deducoesBloco = deducoesBloco * -1;
                        }

                        rowBloco.setDeducoes(deducoesBloco);

                        double calculoBase2 = bloco.get(key).getNivel() == 0 ? getReceitaRealizadaBlocoNivel0(idReceita) : calculoBase(getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops()), deducoesBloco);

                        rowBloco.setCalculo_base(calculoBase2);

                        double deducaoFundebBloco = bloco.get(key).getNivel() == 0 ? 0.0 : getSomaRedutorBloco(idReceita, bim2, exercicio);

                        if (deducaoFundebBloco < 0) {
                            deducaoFundebBloco = deducaoFundebBloco * -1;
                        }

                        rowBloco.setDeducao_fundeb(deducaoFundebBloco);

                        rowBloco.setTotal((bloco.get(key).getNivel() == 0 ? getTotal(getReceitaRealizadaBlocoNivel0(idReceita), deducoesBloco, deducaoFundebBloco) : getTotal(getReceitaRealizadaBloco(idReceita, bloco.get(key).getIdSiops()), deducoesBloco, deducaoFundebBloco)));

                        rowBloco.setOrdenacao(0);
                        dados.add(rowBloco);
                    }
                }

            }
        }

        // The sort key is the unmasked, trimmed code followed by the name. Names starting with
        // "BLOCO" use "Z" instead. For example, "1718032100" + "Z" places a block after the row of
        // the same code whose name sorts lower.
        List<String> receitas = new ArrayList<>();
        int ordenacao = 0;

        for (Object d : dados) {
            Receita r = (Receita) d;

            String complemento = "";

            if (r.getNome().trim().startsWith("BLOCO")) {
                complemento = "Z";
            } else {
                complemento = r.getNome().trim();
            }
            receitas.add((Util.desmascarar(mask, r.getIdReceita())).trim() + complemento);
        }
        //Ordena as chaves de ordenação
        Collections.sort(receitas, new Comparator() {
            public int compare(Object o1, Object o2) {
                String t1 = (String) o1;
                String t2 = (String) o2;

                return t1.compareToIgnoreCase(t2);
            }

        });

        //Define a posição de cada linha no relatório
        for (Object d : dados) {
            Receita r = (Receita) d;

            String complemento = "";

            if (r.getNome().trim().startsWith("BLOCO")) {
                complemento = "Z";
            } else {
                complemento = r.getNome().trim();
            }

            // indexOf returns the first position, so rows with identical keys share one ordenacao.
            // The stable sort below keeps them in insertion order.
            ordenacao = receitas.indexOf((Util.desmascarar(mask, r.getIdReceita())).trim() + complemento);
            r.setOrdenacao(ordenacao);
        }

        //Ordena as linhas pela posição definida
        Collections.sort(dados, new Comparator() {
            public int compare(Object o1, Object o2) {
                Receita r1 = (Receita) o1;
                Receita r2 = (Receita) o2;

                // ordenacao values are list positions, so their difference cannot overflow int.
                return (int) (r1.getOrdenacao() - r2.getOrdenacao());
            }
        });

        return dados;

    }

    //Pega o ID e o Nome da Receita
    private Object[] pegarBlocoNomeSIOPS(String idReceita) {
        // The last character of the code is dropped and replaced by a wildcard. For example,
        // "17180321" searches "1718032%". An empty code throws here.
        String sql = "SELECT ID_BLOCO, DESCRICAO FROM CONTABIL_siops WHERE ID_EXERCICIO = " + Global.exercicio + " AND NIVEL = 1 AND ID_BLOCO LIKE " + Util.quotarStr(idReceita.substring(0, idReceita.length() - 1) + "%");
        EddyDataSource.Query qr = acesso.newQuery(sql);

        Object[] dados = null;
        // Returns null when no level-1 block matches or the query fails. Only the first row found
        // is used.
        try {
            if (qr.next()) {
                dados = new Object[2];
                dados[0] = qr.getString("ID_BLOCO");
                dados[1] = qr.getString("DESCRICAO");
            }
        } catch (Exception e) {
        }

        return dados;
    }

    /**
     * Sums VL_ORCADA of non-redutor fichas of the orgao and exercise whose grandparent receita
     * code starts with idReceita. The inner joins drop fichas whose receita lacks ancestors up to
     * the seventh level. Returns 0 when no row is read or the query fails.
     */
    private double getPrevisao(String idReceita) {

        double previsao = 0;
        String condicao = "";

        String sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH "
                + "\ninner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                + "\ninner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                + "\ninner join CONTABIL_RECEITA A ON A.ID_REGRECEITA = S.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA R ON R.ID_REGRECEITA = A.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA F ON F.ID_REGRECEITA = R.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA U ON U.ID_REGRECEITA = F.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_RECEITA C ON C.ID_REGRECEITA = U.ID_PARENTE"
                + "\nWHERE FH.ID_ORGAO = " + Util.quotarStr(orgao)
                + "\nand FH.ID_EXERCICIO = " + exercicio
                + "\nand FH.REDUTOR = 'N'"
                + condicao
                + "\nand S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")";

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

    /**
     * Like getPrevisao, but it counts only fichas registered in CONTABIL_FICHA_RECEITA_SIOPS for
     * the same orgao and exercise. It does not filter on REDUTOR and does not require the deeper
     * ancestors.
     */
    private double getPrevisaoNivel0(String idReceita) {

        double previsao = 0;
        String sql;

        sql = "select sum(FH.VL_ORCADA) AS ORCADA from CONTABIL_FICHA_RECEITA FH "
                + "\ninner join CONTABIL_RECEITA D ON D.ID_REGRECEITA = FH.ID_REGRECEITA"
                + "\ninner join CONTABIL_RECEITA S ON S.ID_REGRECEITA = D.ID_PARENTE"
                + "\nINNER JOIN CONTABIL_FICHA_RECEITA_SIOPS FRC ON frc.ID_FICHA_RECEITA = FH.ID_FICHA and FH.id_orgao = frc.id_orgao  AND frc.ID_EXERCICIO = FH.ID_EXERCICIO"
                + "\nWHERE FH.ID_ORGAO = " + Util.quotarStr(orgao)
                + "\nand FH.ID_EXERCICIO = " + exercicio
                + "\nand S.id_receita like (" + Util.quotarStr(idReceita + "%") + ")"
                + "\nAND fh.ID_FICHA IN ( SELECT ID_FICHA_RECEITA \n"
                + "FROM CONTABIL_FICHA_RECEITA_SIOPS FRS\n"
                + "WHERE FRS.ID_ORGAO = " + Util.quotarStr(orgao) + "\n"
                + "and FRS.ID_EXERCICIO = " + exercicio + ")";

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
