package galronex;

import componente.Util;

import contabil.Global;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipInputStream;
import galronex.classes.Conta;
import galronex.classes.NaturezaDespesaDallelix;
import galronex.classes.NaturezaReceitaDallelix;

public class GalroNex {

    DecimalFormat df;

    private Connection c = null;
    private List<Conta> mapContasContabil = new ArrayList<>();
    private List<Conta> mapContasCorrente = new ArrayList<>();
    private List<NaturezaDespesaDallelix> mapNaturezaDespesa = new ArrayList<>();
    private List<NaturezaReceitaDallelix> mapNaturezaReceita = new ArrayList<>();
    private HashMap<String, String> mapOrgaoPO = new HashMap<String, String>();

    private String gerarLinha2(Conta conta) {
        String retorno = gerarColunasComuns(conta);
        // Adding half a cent before truncarValor cuts to two decimals rounds to the nearest cent:
        // 10.125 becomes 10.13 and 10.124 stays 10.12.
        retorno += df.format(Util.truncarValor(conta.getDebito() + 0.005, 2)) + ";period_change;D";
        return retorno;
    }

    private String gerarLinha3(Conta conta) {
        String retorno = gerarColunasComuns(conta);
        // Same half-cent rounding as the debit line. Credit rows always carry the fixed nature C.
        retorno += df.format(Util.truncarValor(conta.getCredito() + 0.005, 2)) + ";period_change;C";
        return retorno;
    }

    private String gerarLinha4(Conta conta) {
        String retorno = gerarColunasComuns(conta);
        // The closing balance takes its nature from the account instead of a fixed D or C.
        retorno += df.format(Util.truncarValor(conta.getSaldoFinal() + 0.005, 2)) + ";ending_balance;" + conta.getNaturezaFinal();
        return retorno;
    }

    /**
     * Each information pair adds "ic;tipo;", so six pairs give twelve fields after the account. A
     * seventh pair is written only when the year is exactly 2021.
     */
    private String gerarColunasComuns(Conta conta) {
        String retorno = "";
        retorno += conta.getConta() + ";";
        retorno += tratarNull(conta.getIc1()) + ";" + tratarNull(conta.getTipo1()) + ";";
        retorno += tratarNull(conta.getIc2()) + ";" + tratarNull(conta.getTipo2()) + ";";
        // getTipo3 and getTipo4 blank a CF or CO type whose value is empty, so that type never
        // appears without a value.
        retorno += tratarNull(conta.getIc3()) + ";" + getTipo3(tratarNull(conta.getTipo3()), tratarNull(conta.getIc3())) + ";";
        retorno += tratarNull(conta.getIc4()) + ";" + getTipo4(tratarNull(conta.getTipo4()), tratarNull(conta.getIc4())) + ";";
        retorno += tratarNull(conta.getIc5()) + ";" + tratarNull(conta.getTipo5()) + ";";
        retorno += tratarNull(conta.getIc6()) + ";" + tratarNull(conta.getTipo6()) + ";";
        if (Global.exercicio == 2021) {
            retorno += tratarNull(conta.getIc7()) + ";" + tratarNull(conta.getTipo7()) + ";";
        }
        return retorno;
    }

    private String getTipo4(String tipo, String valor) {
        String out = "";
        // The comparison trims, but the type is returned untrimmed.
        if (tipo.trim().equals("CF") || tipo.trim().equals("CO")) {
            if (valor.trim().equals("")) {
                out = "";
            } else {
                out = tipo;
            }
        } else {
            out = tipo;
        }
        return out;
    }

    private String getTipo3(String tipo, String valor) {
        String out = "";
        if (tipo.trim().equals("CF") || tipo.trim().equals("CO")) {
            if (valor.trim().equals("")) {
                out = "";
            } else {
                out = tipo;
            }
        } else {
            out = tipo;
        }
        return out;
    }

    /**
     * Keeps concatenation from writing the literal text "null" into a column.
     */
    private String tratarNull(String texto) {
        return texto == null ? "" : texto;
    }

    /**
     * Empty input or an archive with no entries yields an empty array.
     */
    public static byte[] descompactar(byte[] data) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipInputStream zip = new ZipInputStream(bis);
        // only the first entry of the archive is read
        zip.getNextEntry();

        byte[] buffer = new byte[4096];
        int count;
        while ((count = zip.read(buffer)) != -1) {
            bos.write(buffer, 0, count);
        }
        zip.close();

        return bos.toByteArray();
    }

    /**
     * Rows are appended to the field list, so each call adds duplicates of rows already loaded.
     * Only rows flagged ULTIMO = '1' for the current year are read.
     */
    private List<NaturezaDespesaDallelix> carregaMapNaturezaDespesa() {
        try {
            String sql = "SELECT NATUREZA_DESPESA, NIVEL FROM CONTABIL_NAT_DES_DALLELIX WHERE ULTIMO = '1' AND ID_EXERCICIO = " + Global.exercicio;

            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                while (rs.next()) {
                    NaturezaDespesaDallelix naturezaDespesa = new NaturezaDespesaDallelix();
                    naturezaDespesa.setNatureza(rs.getString(1));
                    naturezaDespesa.setNivel(rs.getString(2));
                    mapNaturezaDespesa.add(naturezaDespesa);

                }
                rs.close();
            } catch (SQLException ex) {
                Util.mensagemErro("Ocorreu um erro ao retornar layout de contas");
                ex.printStackTrace();
            } catch (Exception ex) {
                Util.mensagemErro("Ocorreu um erro ao retornar layout de contas");
                ex.printStackTrace();
            }
        } finally {
        };
        return mapNaturezaDespesa;
    }

    /**
     * Only the id is read; NIVEL is selected but not stored.
     */
    private List<NaturezaReceitaDallelix> carregaMapNaturezaReceita() throws SQLException {

        try {
            String sql = "SELECT id_receita, NIVEL FROM CONTABIL_NAT_REC_DALLELIX \n"
                    + "WHERE ID_EXERCICIO = " + Global.exercicio + "\n";

            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                while (rs.next()) {
                    NaturezaReceitaDallelix naturezaReceita = new NaturezaReceitaDallelix();
                    // Keeps the first 8 characters of the trimmed id. A shorter id throws, which
                    // the generic catch reports, and loading stops there.
                    naturezaReceita.setNatureza(rs.getString(1).trim().substring(0, 8));
                    mapNaturezaReceita.add(naturezaReceita);
                }
            } catch (SQLException ex) {
                Util.mensagemErro("Ocorreu um erro ao carregar receitas dallelix");
                ex.printStackTrace();
            } catch (Exception ex) {
                Util.mensagemErro("Ocorreu um erro ao carregar receitas dallelix");
                ex.printStackTrace();
            }
        } finally {
        };
        return mapNaturezaReceita;
    }

    /**
     * Loads the layout rows that have none of NR, ND or FS in TIPO1 to TIPO6. Those rows belong to
     * carregaMapContasCorrente. TIPO7 is not part of this filter.
     */
    private List<Conta> carregaMapContasContabil(String orgao) throws SQLException {
        String sql = "SELECT L.CONTA, L.TIPO1, L.TIPO2, L.TIPO3, L.TIPO4, L.TIPO5, L.TIPO6, MAX(PC.SUPERAVIT) SUPERAVIT, MAX(PC.DIVIDA_CONSOLIDADA), MAX(PC.NIVEL) \n";
        if (Global.exercicio >= 2020) {
            sql += ", L.TIPO7 \n";
        }
        sql += " FROM CONTABIL_LAYOUT_MSC L \n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA_ANTERIOR CPCA ON CPCA.ID_PLANO = L.CONTA AND CPCA.ID_EXERCICIO = L.ID_EXERCICIO\n"
                + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON (PC.ID_PLANO = L.CONTA AND PC.ID_EXERCICIO = L.ID_EXERCICIO) OR (PC.ID_REGPLANO = CPCA.ID_REGPLANO)\n"
                + "WHERE L.ID_EXERCICIO = " + Global.exercicio + "\n"
                + "AND ('NR' NOT IN (COALESCE(L.TIPO1, ''),COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, ''))\n"
                + "AND 'ND' NOT IN(COALESCE(L.TIPO1, ''), COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, ''))\n"
                + "AND 'FS' NOT IN(COALESCE(L.TIPO1, ''), COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, ''))\n"
                + ")\n"
                + "GROUP BY L.CONTA, L.TIPO1, L.TIPO2, L.TIPO3, L.TIPO4, L.TIPO5, L.TIPO6";
        if (Global.exercicio >= 2020) {
            sql += " , L.TIPO7";
        }
        ResultSet rs = c.createStatement().executeQuery(sql);
        String po = this.carregaPO(orgao);
        boolean layoutImportado = false;
        while (rs.next()) {
            layoutImportado = true;
            Conta conta = new Conta();
            conta.setConta(rs.getString(1));
            // For these two PO codes, or for years up to 2019, only ES is dropped. Otherwise CF
            // and CO are dropped as well. A dropped type becomes null.
            if (po.equals("10131") || po.equals("10132") || Global.exercicio <= 2019) {
                conta.setTipo1(rs.getString(2) != null && !rs.getString(2).equals("ES") ? rs.getString(2) : null);
                conta.setTipo2(rs.getString(3) != null && !rs.getString(3).equals("ES") ? rs.getString(3) : null);
                conta.setTipo3(rs.getString(4) != null && !rs.getString(4).equals("ES") ? rs.getString(4) : null);
                conta.setTipo4(rs.getString(5) != null && !rs.getString(5).equals("ES") ? rs.getString(5) : null);
                conta.setTipo5(rs.getString(6) != null && !rs.getString(6).equals("ES") ? rs.getString(6) : null);
                conta.setTipo6(rs.getString(7) != null && !rs.getString(7).equals("ES") ? rs.getString(7) : null);
                if (Global.exercicio < 2022) {
                    // Column 11 is L.TIPO7, which is selected only from 2020 on.
                    conta.setTipo7(rs.getString(11) != null && !rs.getString(11).equals("ES") ? rs.getString(11) : null);
                }
            } else {
                conta.setTipo1(rs.getString(2) != null && !rs.getString(2).equals("ES") && !rs.getString(2).equals("CF") && !rs.getString(2).equals("CO") ? rs.getString(2) : null);
                conta.setTipo2(rs.getString(3) != null && !rs.getString(3).equals("ES") && !rs.getString(3).equals("CF") && !rs.getString(3).equals("CO") ? rs.getString(3) : null);
                conta.setTipo3(rs.getString(4) != null && !rs.getString(4).equals("ES") && !rs.getString(4).equals("CF") && !rs.getString(4).equals("CO") ? rs.getString(4) : null);
                conta.setTipo4(rs.getString(5) != null && !rs.getString(5).equals("ES") && !rs.getString(5).equals("CF") && !rs.getString(5).equals("CO") ? rs.getString(5) : null);
                conta.setTipo5(rs.getString(6) != null && !rs.getString(6).equals("ES") && !rs.getString(6).equals("CF") && !rs.getString(6).equals("CO") ? rs.getString(6) : null);
                conta.setTipo6(rs.getString(7) != null && !rs.getString(7).equals("ES") && !rs.getString(7).equals("CF") && !rs.getString(7).equals("CO") ? rs.getString(7) : null);
                if (Global.exercicio < 2022) {
                    conta.setTipo7(rs.getString(11) != null && !rs.getString(11).equals("ES") && !rs.getString(11).equals("CF") && !rs.getString(11).equals("CO") ? rs.getString(11) : null);
                }
            }

            conta.setOrgao(orgao);
            conta.setSuperavit(rs.getString(8));
            // The value "1" is kept, any other non-null value becomes empty, and null stays null.
            conta.setDividaConsolidada((rs.getString(9) == null ? null : (rs.getString(9).equals("1") ? rs.getString(9) : "")));
            conta.setPO(po);

            mapContasContabil.add(conta);
        }
        // An empty layout for the year stops the process: an alert is shown and a RuntimeException
        // is thrown.
        if (!layoutImportado) {
            Util.mensagemAlerta("Nenhum layout importado para o exercício.\nImporte em: Movimento > Matriz de saldo contábil > Importar layout");
            throw new RuntimeException("Nenhum layout importado para o exercício.\nImporte em: Movimento > Matriz de saldo contábil > Importar layout");
        }
        rs.close();

        return mapContasContabil;
    }

    /**
     * This is the complement of carregaMapContasContabil: layout rows with NR, ND, FS or FR in
     * TIPO1 to TIPO6. Errors are reported and swallowed, so the caller gets a partial or empty
     * list.
     */
    private List<Conta> carregaMapContasCorrente(String orgao) {
        try {
            String sql = "SELECT L.CONTA, L.TIPO1, L.TIPO2, L.TIPO3, L.TIPO4, L.TIPO5, L.TIPO6, MAX(PC.SUPERAVIT) SUPERAVIT, MAX(PC.DIVIDA_CONSOLIDADA), MAX(PC.NIVEL) \n";
            if (Global.exercicio >= 2020) {
                sql += ", L.TIPO7";
            }

            sql += " FROM CONTABIL_LAYOUT_MSC L \n"
                    + "LEFT JOIN CONTABIL_PLANO_CONTA PC ON PC.ID_PLANO = L.CONTA AND PC.ID_EXERCICIO = L.ID_EXERCICIO\n"
                    + "WHERE L.ID_EXERCICIO = " + Global.exercicio + "\n"
                    + "AND ('NR' IN (COALESCE(L.TIPO1, ''),COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, ''))\n"
                    + " OR 'ND' IN (COALESCE(L.TIPO1, ''),COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, ''))\n"
                    + " OR 'FS' IN (COALESCE(L.TIPO1, ''),COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, '')) OR 'FR' IN (COALESCE(L.TIPO1, ''),COALESCE(L.TIPO2, ''),COALESCE(L.TIPO3, ''),COALESCE(L.TIPO4, ''),COALESCE(L.TIPO5, ''),COALESCE(L.TIPO6, '')))\n";
            sql += " GROUP BY L.CONTA, L.TIPO1, L.TIPO2, L.TIPO3, L.TIPO4, L.TIPO5, L.TIPO6";
            if (Global.exercicio >= 2020) {
                sql += ", L.TIPO7";
            }

            try {
                ResultSet rs = c.createStatement().executeQuery(sql);
                String po = this.carregaPO(orgao);
                while (rs.next()) {
                    Conta conta = new Conta();
                    conta.setConta(rs.getString(1));
                    if (po.equals("10131") || po.equals("10132") || Global.exercicio <= 2019) {
                        conta.setTipo1(rs.getString(2) != null && !rs.getString(2).equals("ES") ? rs.getString(2) : null);
                        conta.setTipo2(rs.getString(3) != null && !rs.getString(3).equals("ES") ? rs.getString(3) : null);
                        conta.setTipo3(rs.getString(4) != null && !rs.getString(4).equals("ES") ? rs.getString(4) : null);
                        conta.setTipo4(rs.getString(5) != null && !rs.getString(5).equals("ES") ? rs.getString(5) : null);
                        conta.setTipo5(rs.getString(6) != null && !rs.getString(6).equals("ES") ? rs.getString(6) : null);
                        conta.setTipo6(rs.getString(7) != null && !rs.getString(7).equals("ES") ? rs.getString(7) : null);
                        if (Global.exercicio < 2022) {
                            conta.setTipo7(rs.getString(11) != null && !rs.getString(11).equals("ES") ? rs.getString(11) : null);
                        }
                    } else {
                        // Unlike the accounting rows, only ES and CF are dropped here, so CO types
                        // are kept.
                        conta.setTipo1(rs.getString(2) != null && !rs.getString(2).equals("ES") && !rs.getString(2).equals("CF") ? rs.getString(2) : null);
                        conta.setTipo2(rs.getString(3) != null && !rs.getString(3).equals("ES") && !rs.getString(3).equals("CF") ? rs.getString(3) : null);
                        conta.setTipo3(rs.getString(4) != null && !rs.getString(4).equals("ES") && !rs.getString(4).equals("CF") ? rs.getString(4) : null);
                        conta.setTipo4(rs.getString(5) != null && !rs.getString(5).equals("ES") && !rs.getString(5).equals("CF") ? rs.getString(5) : null);
                        conta.setTipo5(rs.getString(6) != null && !rs.getString(6).equals("ES") && !rs.getString(6).equals("CF") ? rs.getString(6) : null);
                        conta.setTipo6(rs.getString(7) != null && !rs.getString(7).equals("ES") && !rs.getString(7).equals("CF") ? rs.getString(7) : null);
                        if (Global.exercicio < 2022) {
                            conta.setTipo7(rs.getString(11) != null && !rs.getString(11).equals("ES") && !rs.getString(11).equals("CF") ? rs.getString(11) : null);
                        }
                    }
                    conta.setOrgao(orgao);
                    conta.setSuperavit(rs.getString(8));
                    conta.setDividaConsolidada((rs.getString(9) == null ? null : (rs.getString(9).equals("1") ? rs.getString(9) : "")));
                    conta.setPO(po);

                    mapContasCorrente.add(conta);
                }
                rs.close();
            } catch (SQLException ex) {
                Util.mensagemErro("Ocorreu um erro ao retornar layout de contas");
                ex.printStackTrace();
            } catch (Exception ex) {
                Util.mensagemErro("Ocorreu um erro ao retornar layout de contas");
                ex.printStackTrace();
            }
        } finally {
        };
        return mapContasCorrente;
    }

    /**
     * Caches the PO code per órgão. containsKey is used, so a stored null is still served from the
     * cache. An órgão with no row is not cached and is queried again on every call.
     */
    private String carregaPO(String orgao) {
        try {
            if (mapOrgaoPO != null) {
                if (mapOrgaoPO.containsKey(orgao)) {
                    return mapOrgaoPO.get(orgao);
                }
            }

            try {
                String sql = "SELECT CODIGO_PO_DALLELIX FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?";

                try {
                    PreparedStatement ps = c.prepareStatement(sql);
                    ps.setString(1, orgao);
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {
                        mapOrgaoPO.put(orgao, rs.getString(1));
                        return rs.getString(1);
                    }
                    rs.close();
                    // Returns null when the órgão does not exist. Errors also return null after
                    // the message is shown.
                    return null;
                } catch (SQLException ex) {
                    Util.mensagemErro("Ocorreu um erro ao retornar informações do órgao");
                    ex.printStackTrace();
                    return null;
                } catch (Exception ex) {
                    Util.mensagemErro("Ocorreu um erro ao retornar informações do órgao");
                    ex.printStackTrace();
                    return null;
                }
            } finally {
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
