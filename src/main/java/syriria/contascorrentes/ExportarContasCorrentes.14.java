package syriria.contascorrentes;

import syriria.ExportarSyririaAbstrato;
import syriria.LogInterface;
import syriria.TipoBalancete;
import syriria.cadastroscontabeis.xml.CNPJ_;
import syriria.cadastroscontabeis.xml.CPF_;
import syriria.cadastroscontabeis.xml.IdentificacaoEspecial_;
import syriria.cadastroscontabeis.xml.IdentificacaoInscricaoGenerica_;
import syriria.contascontabeis.xml.CodigoContabil_;
import syriria.contascorrentes.xml.CredorFornecedor_;
import syriria.contascorrentes.xml.DetalheMovimentoMensal_;
import syriria.ppl.xml.MovimentoContabil_;

import componente.Acesso;

import contabil.Global;
import contabil.TipoItemLog;

import eddydata.sql.Conjunto;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ExportarContasCorrentes extends ExportarSyririaAbstrato
{

    private Map mapaAnterior;

    /**
     * Returns a new set on each call, so callers may change it freely. Codes are matched as whole
     * nine-digit strings.
     */
    private static HashSet<String> getDomicilioBancario2018(){
    
        HashSet<String> domicilio = new HashSet();
    
        domicilio.add( "111110200");
        domicilio.add( "111110601" );
        domicilio.add( "111110602" );
        domicilio.add( "111110603" );
        domicilio.add( "111110604" );
        domicilio.add( "111111900" );
        domicilio.add( "111113000" );
        domicilio.add( "111115001" );
        domicilio.add( "111115002" );
        domicilio.add( "111115003" );
        domicilio.add( "111115004" );
        domicilio.add( "111115099" );
        domicilio.add( "111120000" );
        domicilio.add( "113510600" );
        domicilio.add( "113510700" );
        domicilio.add( "114110901" );
        domicilio.add( "114110902" );
        domicilio.add( "114110903" );
        domicilio.add( "114110904" );
        domicilio.add( "114110905" );
        domicilio.add( "114110906" );
        domicilio.add( "114110907" );
        domicilio.add( "114110908" );
        domicilio.add( "114110909" );
        domicilio.add( "114110910" );
        domicilio.add( "114111001" );
        domicilio.add( "114111002" );
        domicilio.add( "114111003" );
        domicilio.add( "114111004" );
        domicilio.add( "114111005" );
        domicilio.add( "114111006" );
        domicilio.add( "114111101" );
        domicilio.add( "114111201" );
        domicilio.add( "114111301" );
        domicilio.add( "114111401" );
        domicilio.add( "114111500" );
        domicilio.add( "114119900" );
        domicilio.add( "895110200" );

        return domicilio; 
    
    }

    /**
     * Holds every code of the 2018 set plus further ones. A code must be added to each year's set
     * it applies to.
     */
    private static HashSet<String> getDomicilioBancario2019(){
    
        HashSet<String> domicilio = new HashSet();
    
        domicilio.add( "111110200");
        domicilio.add( "111110601" );
        domicilio.add( "111110602" );
        domicilio.add( "111110603" );
        domicilio.add( "111110604" );
        domicilio.add( "111111900" );
        domicilio.add( "111113000" );
        domicilio.add( "111115001" );
        domicilio.add( "111115002" );
        domicilio.add( "111115003" );
        domicilio.add( "111115004" );
        domicilio.add( "111115099" );
        domicilio.add( "111120000" );
        domicilio.add( "113510600" );
        domicilio.add( "113510700" );
        domicilio.add( "114110901" );
        domicilio.add( "114110902" );
        domicilio.add( "114110903" );
        domicilio.add( "114110904" );
        domicilio.add( "114110905" );
        domicilio.add( "114110906" );
        domicilio.add( "114110907" );
        domicilio.add( "114110908" );
        domicilio.add( "114110909" );
        domicilio.add( "114110910" );
        domicilio.add( "114110911" );
        domicilio.add( "114110912" );
        domicilio.add( "114110913" );
        domicilio.add( "114110914" );
        domicilio.add( "114110915" );
        domicilio.add( "114110916" );
        domicilio.add( "114110917" );
        domicilio.add( "114110918" );
        domicilio.add( "114110919" );
        domicilio.add( "114110920" );
        domicilio.add( "114111001" );
        domicilio.add( "114111002" );
        domicilio.add( "114111003" );
        domicilio.add( "114111004" );
        domicilio.add( "114111005" );
        domicilio.add( "114111006" );
        domicilio.add( "114111011" );
        domicilio.add( "114111012" );
        domicilio.add( "114111013" );
        domicilio.add( "114111014" );
        domicilio.add( "114111015" );
        domicilio.add( "114111016" );
        domicilio.add( "114111101" );
        domicilio.add( "114111111" );
        domicilio.add( "114111201" );
        domicilio.add( "114111211" );
        domicilio.add( "114111301" );
        domicilio.add( "114111311" );
        domicilio.add( "114111401" );
        domicilio.add( "114111411" );
        domicilio.add( "114119901" );
        domicilio.add( "114119902" );
        domicilio.add( "114111500" );
        domicilio.add( "114119900" );
        domicilio.add( "895110200" );

        return domicilio; 
    
    }

    /**
     * Rebuilds the previous month's current accounts for stage 2. It remaps ledger accounts, drops
     * dead ones and merges entries that share an id. It then overlays ABE rows of the listed
     * accounts from SYRIRIA_CREDOR_FORNECEDOR. Keys of the result are the entries' ids after
     * remapping.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2015Etapa2(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException {

        Map<String, String> mapContas = getMapaContas2015Etapa2(a);

        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2015();

        Map<String,ContaCorrente> novoMapa = new HashMap(mapaAnterior.size());

        for(ContaCorrente cc : mapaAnterior.values()){

            // Accounts absent from mapContas keep their current code and are never tested against
            // the dead set.
            String novaConta = mapContas.get(cc.getContaContabil());

            // A carried entry whose remapped account is in the dead set is dropped without any
            // log.
            if(novaConta != null && contasCorrentesMortas.contains(novaConta)){
                continue;
            }

            if(novaConta != null){
                // This changes the object still held by the caller's map, since the loop works on
                // the same instances.
                cc.setContaContabil(novaConta);
                // The id is read after the account is replaced, so entries that end up with the
                // same id are merged. The first one met keeps its object, and later ones are
                // summed into its movement.
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null){
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }else{
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null){
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }
        }
    
        //Sobrepor as contas ativas.
        //Fazer a consulta de ABE para pegar as contas ativas
        Conjunto contasContabeis = new Conjunto();
        // Elements carry their own single quotes so that the concatenated list reads as SQL string
        // literals.
        contasContabeis.addElemento("'112450101'");
        contasContabeis.addElemento("'113810800'");
        contasContabeis.addElemento("'113810900'"); 
        contasContabeis.addElemento("'218911000'"); 
        contasContabeis.addElemento("'221439900'"); 

        Set<String> contasset = new HashSet();
        for(int i = 0; i < contasContabeis.size(); i++){
            String s = contasContabeis.getElementoAt(i);
            contasset.add(s);
        }

        // Only the year is bound as a parameter. The organ list and the account list are written
        // into the text by string concatenation. The query takes ABE rows up to month 1.
        String sql = "select\n"+
                     "NATUREZA_DEBITO,\n"+
                     "NATUREZA_CREDITO,\n"+
                     "ID_TRIBUNAL,\n"+
                     "CPF_CNPJ,\n"+
                     "ID_TIPO,\n"+
                     "ID_REGPLANO_DEBITO,\n"+
                     "ID_REGPLANO_CREDITO,\n"+
                     "ID_PLANO_DEBITO,\n"+
                     "ID_PLANO_CREDITO,\n"+
                     "MES,\n"+
                     "VALOR,TIPO,ID_LANCTO\n"+
                     "from SYRIRIA_CREDOR_FORNECEDOR\n"+
                     "where ID_ORGAO in "+orgaos+" and ID_EXERCICIO = ? and (ID_PLANO_DEBITO in "+contasContabeis+" or ID_PLANO_CREDITO in "+contasContabeis+")"+
                     " and MES <= 1 and TIPO = 'ABE'";

        PreparedStatement ps = transacao.prepareStatement(sql);
        ps.setInt(1, Global.exercicio);
    
        ResultSet rs = ps.executeQuery();

        while(rs.next()){

            String id_debito = rs.getString("ID_PLANO_DEBITO");
            String id_credito = rs.getString("ID_PLANO_CREDITO");

            if( contasset.contains(id_debito) ){

                CredorFornecedor_ cf = new CredorFornecedor_();

                cf.setContaContabil(id_debito);
                cf.setEntidade( rs.getInt("ID_TRIBUNAL") );

                String cpf_cnpj = rs.getString("CPF_CNPJ");
                String id = "Id.: "+rs.getString("ID_LANCTO")+"; Tipo: "+rs.getString("TIPO");

                // ID_TIPO is tested with getString because JDBC getInt turns SQL NULL into 0,
                // which the switch would send to the generic inscription branch. A row with no
                // type or no document is logged as critical and the row is skipped.
                if(rs.getString("ID_TIPO") == null || cpf_cnpj == null){
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_debito,"Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                    continue;
                }

                int id_tipo = rs.getInt("ID_TIPO");

                if(cpf_cnpj == null){
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_debito,"Recontabilize","Relacionamento quebrado", TipoItemLog.Critico);     
                    continue;
                }

                boolean problemaId = false;

                try{

                    // Type 1 is CNPJ, 2 is CPF and 3 is special identification. Any other code
                    // becomes a generic inscription that keeps the code.
                    switch(id_tipo){
                        case 1:
                            cf.getCredor().setCNPJ( new CNPJ_(cpf_cnpj) );
                            break;
                        case 2:
                            cf.getCredor().setCPF( new CPF_(cpf_cnpj) );
                            break;
                        case 3:
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            cf.getCredor().setInscricaoGenerica( new IdentificacaoInscricaoGenerica_(id_tipo,cpf_cnpj) );
                            break;
                    }

                }catch(CPF_.CPFInvalidoException ex){
                    problemaId = true;
                }catch(IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex){
                    problemaId = true;
                }catch(CNPJ_.CNPJInvalidoException ex){
                    problemaId = true;
                }
                       
                if( problemaId ) {
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_debito,"Problema na identificação do fornecedor.", id, TipoItemLog.Critico);   
                    continue;
                }

                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                double vl = rs.getDouble("VALOR");

                double vl_inicial = 0;
                // A row from a month before the exported one becomes opening balance instead of
                // movement. With mes 2 and a row of MES 1 and VALOR 100, the initial value is 100
                // and the movement is 0. With mes 1, the same row gives initial 0 and movement
                // 100.
                if(rs.getInt("MES") < mes){
                    vl_inicial = vl;
                    vl = 0;
                }

                 // The debit side fills the second and fourth value slots, and the credit side
                 // fills the first and third. Keep them apart when editing either branch. The
                 // entry is added or merged only when this call returns true.
                 if( MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), 0, vl_inicial, 0, vl, rs.getString("NATUREZA_DEBITO").equals("C")) ){
                    // An ABE row whose id is already in the map is summed into the existing entry
                    // rather than replacing it.
                    ContaCorrente cc = novoMapa.get( cf.getIdCorrente() );
                    if(cc == null)
                        novoMapa.put(cf.getIdCorrente(), cf);
                    else 
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());

                 }
            }

            if( contasset.contains(id_credito) ){

                CredorFornecedor_ cf = new CredorFornecedor_();

                cf.setContaContabil(id_credito);
                cf.setEntidade( rs.getInt("ID_TRIBUNAL") );

                String cpf_cnpj = rs.getString("CPF_CNPJ");
                String id = "Id.: "+rs.getString("ID_LANCTO")+"; Tipo: "+rs.getString("TIPO");

                // Same null guard for the credit side, since getInt would read a missing type as
                // 0.
                if(rs.getString("ID_TIPO") == null){
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_credito,"Movimento sem fornecedor ou fornecedor sem tipo de pessoa.", id, TipoItemLog.Critico);
                    continue;
                }

                int id_tipo = rs.getInt("ID_TIPO");

                if(cpf_cnpj == null){
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_credito,"Recontabilize","Relacionamento quebrado", TipoItemLog.Critico);     
                    continue;
                }

                boolean problemaId = false;

                try{

                    switch(id_tipo){
                        case 1:
                            cf.getCredor().setCNPJ( new CNPJ_(cpf_cnpj) );
                            break;
                        case 2:
                            cf.getCredor().setCPF( new CPF_(cpf_cnpj) );
                            break;
                        case 3:
                            cf.getCredor().setIdentificacaoEspecial(new IdentificacaoEspecial_(cpf_cnpj));
                            break;
                        default:
                            cf.getCredor().setInscricaoGenerica( new IdentificacaoInscricaoGenerica_(id_tipo,cpf_cnpj) );
                            break;
                    }

                }catch(CPF_.CPFInvalidoException ex){
                    problemaId = true;
                }catch(IdentificacaoEspecial_.IdentificacaoEspecialInvalidaException ex){
                    problemaId = true;
                }catch(CNPJ_.CNPJInvalidoException ex){
                    problemaId = true;
                }
                       
                if( problemaId ) {
                    log.addLogItem("Credor/Fornecedor - Conta: "+id_credito,"Problema na identificação do fornecedor.", id, TipoItemLog.Critico);   
                    continue;
                }

                cf.setEntidade(rs.getInt("ID_TRIBUNAL"));

                double vl = rs.getDouble("VALOR");

                double vl_inicial = 0;
                if(rs.getInt("MES") < mes){
                    vl_inicial = vl;
                    vl = 0;
                }

                 // Mirror of the debit call with the slots swapped; the nature is read from
                 // NATUREZA_CREDITO here.
                 if( MovimentoContabil_.fixarMovimentoContabil(cf.getMovimentoContabil(), vl_inicial, 0, vl, 0, rs.getString("NATUREZA_CREDITO").equals("C")) ){
                    ContaCorrente cc = novoMapa.get( cf.getIdCorrente() );
                    if(cc == null)
                        novoMapa.put(cf.getIdCorrente(), cf);
                    else 
                        MovimentoContabil_.acumular(cc.getMovimentoContabil(), cf.getMovimentoContabil());

                 }
            }
        }

        return novoMapa;
    }

    /**
     * Stage 3 does the same remapping, dropping and merging as stage 2, with no database overlay.
     */
    private static Map<String, ContaCorrente> prepararMapaAnterior2015Etapa3(Acesso a, Map<String, ContaCorrente> mapaAnterior, int mes, LogInterface log, Conjunto orgaos, String subver, Connection transacao) throws SQLException {

        Map<String, String> mapContas = getMapaContas2015Etapa3(a);

        HashSet<String> contasCorrentesMortas = getContasCorrentesMortas2015();

        Map<String,ContaCorrente> novoMapa = new HashMap(mapaAnterior.size());

        for(ContaCorrente cc : mapaAnterior.values()){

            String novaConta = mapContas.get(cc.getContaContabil());

            if(novaConta != null && contasCorrentesMortas.contains(novaConta)){
                continue;
            }

            if(novaConta != null){
                cc.setContaContabil(novaConta);
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null){
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }else{
                ContaCorrente cc__ = novoMapa.get(cc.getIdCorrente());
                if(cc__ != null){
                    MovimentoContabil_.acumular(cc__.getMovimentoContabil(), cc.getMovimentoContabil());
                }else{
                    novoMapa.put(cc.getIdCorrente(), cc);
                }
            }
        }
    
        return novoMapa;
    }

    /**
     * Delegates to the full overload with the extra boolean set to false.
     */
    public static DetalheMovimentoMensal_ exportar(Acesso acesso, Connection transacao, boolean validar, Map<String,ContaCorrente> mapaContasCorrentesAnterior, int mes, TipoBalancete tipoBalancete, LogInterface log, DetalheMovimentoMensal_[] balancetesAconsolidar, Map<CodigoContabil_, Object> mapExportado, String subver){
        return exportar(acesso, transacao, validar, mapaContasCorrentesAnterior, mes, tipoBalancete, log, balancetesAconsolidar, false, mapExportado, subver);
    }

}
